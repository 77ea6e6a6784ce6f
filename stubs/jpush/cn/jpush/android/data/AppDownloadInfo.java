// Stand-in for JPush's AppDownloadInfo: the download of an app package.
package cn.jpush.android.data;

import java.io.File;

public class AppDownloadInfo extends DownloadInfo {
    public String apkPath;
    public String filePath;
    public String appName;
    public boolean hasAppName;
    public String appPackageName;
    public String defaultPackageName;
    public int appVersion;
    public boolean notifyWhenDone;
    public boolean installWhenDone;

    @Override
    public boolean isAppDownload() {
        return true;
    }

    @Override
    public boolean isReady() {
        return filePath != null && new File(filePath).isFile();
    }

    @Override
    public boolean canOpen() {
        return isReady();
    }
}
