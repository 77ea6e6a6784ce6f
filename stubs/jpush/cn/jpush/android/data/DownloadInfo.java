// Stand-in for JPush's DownloadInfo: a download that a push message asks for.
package cn.jpush.android.data;

import java.io.Serializable;

public class DownloadInfo implements Serializable {
    public String msgId;
    public String title;
    public String actionText;
    public boolean cancelled;
    public boolean needReport;
    public boolean sendDirectly;
    public boolean silent;
    public int downloadStatus;

    public boolean isAppDownload() {
        return false;
    }

    public boolean isFileDownload() {
        return false;
    }

    public boolean isSilent() {
        return silent;
    }

    public boolean isReady() {
        return false;
    }

    public boolean canOpen() {
        return false;
    }
}
