// Stand-in for JPush's FileDownloadInfo: the download of a file.
package cn.jpush.android.data;

public class FileDownloadInfo extends DownloadInfo {
    public String filePath;

    @Override
    public boolean isFileDownload() {
        return true;
    }
}
