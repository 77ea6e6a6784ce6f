// Stand-in for X5's TbsListener: progress of an X5 core download, which never happens here.
package com.tencent.smtt.sdk;

public interface TbsListener {
    void onDownloadFinish(int stateCode);

    void onInstallFinish(int stateCode);

    void onDownloadProgress(int progress);
}
