/*
 * Receives Tinker's patch outcome, kills the patch process and, on success, restarts the app. Two
 * paths can restart. A task posted to the main looper deletes the raw patch file, shows a toast
 * and restarts. The direct path acts only when checkIfNeedKill returns true; it restarts at once
 * if the app is in the background, or else waits for the screen to turn off. restartProcess stores
 * the patch version, relaunches the launch activity and kills the current process.
 */
package com.tortera.Tinker.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.qualeria.culturalJD.SampleApplicationLike;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;

import java.io.File;

import app.patch.ProcessHelper;
import app.patch.LogHelper;

import app.patch2.AppStateUtil;

import app.util2.PatchVersionUtil;
import app.util2.ToastUtil;

public class SampleResultService extends DefaultTinkerResultService {
    private static final String TAG = "Tinker.SampleResultService";

    /**
     * you can restart your process through service or broadcast
     */
    private void restartProcess() {
        ToastUtil.logMessage("热更新", "更新成功开始重启");
        // Integer.parseInt throws NumberFormatException unless SampleApplicationLike.patchVersion
        // is a decimal integer, and that stops the restart before the kill.
        PatchVersionUtil.savePatchVersion(Integer.parseInt(SampleApplicationLike.patchVersion));//存储热更新版本号
        LogHelper.logVerboseSecond(TAG, "app is background now, i can kill quietly");
        // FLAG_ACTIVITY_CLEAR_TOP brings the app back at its launch activity.
        Intent mStartActivity = getPackageManager().getLaunchIntentForPackage(getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mStartActivity);
        // The activity start is requested before this process is killed, so the app comes back in
        // a new process.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    @Override
    public void onPatchResult(final PatchResult result) {
        // A null result is only logged; nothing is killed or restarted.
        if (result == null) {
            LogHelper.logVerbose(TAG, "SampleResultService received null result!!!!");
            return;
        }
        LogHelper.logVerboseSecond(TAG, "SampleResultService receive result: %s", result.toString());

        //first, we want to kill the recover process
        ProcessHelper.killPatchProcess(getApplicationContext());

        // Runs later on the main thread. The deletion, toast and restart inside happen only for a
        // successful patch.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result.isSuccess) {
                    //删除补丁文件
                    deleteRawPatchFile(new File(result.rawPatchFilePath));
                    ToastUtil.showToast(getApplicationContext(), "补丁更新成功，正在重启" + PatchVersionUtil.getVersionInfo(SampleApplicationLike.getAppContext()));
                    restartProcess();
                }
            }
        });

        if (result.isSuccess) {
            // When checkIfNeedKill returns false, only the log line below runs and there is no
            // direct restart.
            if (checkIfNeedKill(result)) {
                if (AppStateUtil.isInBackground()) {
                    LogHelper.logVerboseSecond(TAG, "it is in background, just restart process");
                    restartProcess();
                } else {
                    //等待屏幕关闭后再重启
                    LogHelper.logVerboseSecond(TAG, "tinker wait screen to restart process");
                    // The listener handed to ScreenState calls restartProcess from onScreenOff.
                    new AppStateUtil.ScreenState(getApplicationContext(), new AppStateUtil.ScreenState.OnScreenOffListener() {
                        @Override
                        public void onScreenOff() {
                            restartProcess();
                        }
                    });
                }
            } else {
                LogHelper.logVerboseSecond(TAG, "I have already install the newly patch version!");
            }
        }
    }
}
