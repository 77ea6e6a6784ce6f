/*
 * Runs queued downloads one intent at a time on the IntentService worker thread and drives their
 * notifications. onHandleIntent reads a DownloadInfo from the intent, checks storage and
 * cancellation, records the task in the static pendingDownloads queue, may post a zero-progress
 * notification, and then hands the task to DownloadTaskRunner with a DownloadCallback. The static
 * helpers showDownloadStatusNotification and handleDownloadComplete take the service instance, so
 * they rely on onCreate having already set notificationManager and the layout ids. The static
 * strings table, filled in the class initializer, supplies the extra keys, actions, texts and log
 * prefixes that the code reads by index.
 */
package cn.jpush.android.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.jpush.android.PushEnabler;
import cn.jpush.android.api.NotificationFactory;
import cn.jpush.android.data.AppDownloadInfo;
import cn.jpush.android.data.DownloadInfo;
import cn.jpush.android.data.DownloadRecord;
import cn.jpush.android.data.FileDownloadInfo;
import cn.jpush.android.helpers.CheckHelper;
import cn.jpush.android.helpers.EventReporter;
import cn.jpush.android.util.IntentUtils;
import cn.jpush.android.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DownloadService extends IntentService {

    /**
     * 待下载列表
     */
    public static ConcurrentLinkedQueue<DownloadInfo> pendingDownloads = new ConcurrentLinkedQueue();
    /**
     * Created once in onCreate and kept across service instances; the same Bundle is passed to
     * every DownloadTaskRunner this class starts.
     */
    private static Bundle sharedBundle;
    /**
     * Replaced on each onHandleIntent call, so it only describes the intent currently being
     * handled.
     */
    DownloadInfo currentTask;
    NotificationManager notificationManager;

    Handler uiHandler;
    /**
     * Built in onCreate; onHandleIntent sends it message 0 when the storage check fails.
     */
    private ProgressHandler callbackHandler;

    /**
     * Resource ids for the custom progress layout, resolved in onCreate. They stay 0 if the lookup
     * finds nothing, and a missing map key leaves them null, which the null check in
     * updateNotification handles for layoutId.
     */
    private Integer titleViewId = 0;
    private Integer progressViewId = 0;
    private Integer iconViewId = 0;
    private Integer progressTextViewId = 0;
    private Integer layoutId = 0;

    /**
     * Created on the first updateNotification call and reused afterwards, so later progress
     * updates change the same notification instead of building a new one.
     */
    private Notification.Builder notificationBuilder;
    private RemoteViews remoteViews;


    /**
     * 恢复待下载
     *
     * @param paramContext 上下文
     */
    public static void resumePendingDownloads(Context paramContext) {
        // The queue is drained completely, and entries without sendDirectly are put back only
        // after the drain. Offering them inside the loop would let poll return them again, and the
        // loop would never end.
        int i = pendingDownloads.size();
        new StringBuilder(strings[17]).append(i);
        Logger.d();
        ArrayList<DownloadInfo> localArrayList = new ArrayList<>();
        while (true) {
            DownloadInfo localDownloadInfo = (DownloadInfo) pendingDownloads.poll();
            if (localDownloadInfo == null) {
                break;
            }
            if (localDownloadInfo.sendDirectly) {
                new StringBuilder(strings[18]).append(localDownloadInfo.msgId);
                Logger.d();
                // Each task with sendDirectly is restarted through ServiceInterface and is not
                // re-queued here; onHandleIntent adds it back when the new intent arrives.
                ServiceInterface.startDownload(paramContext, localDownloadInfo);
            } else {
                Logger.v();
                localArrayList.add(localDownloadInfo);
            }
        }

        for (DownloadInfo localDownloadInfo : localArrayList)
            pendingDownloads.offer(localDownloadInfo);
    }

    public DownloadService() {
        // IntentService uses this name for its worker thread.
        super(strings[1]);
        this.uiHandler = new ServiceHandler(this);
    }

    /**
     * 刷新通知
     *
     * @param information 下载信息
     * @param id          通知id
     * @param downloaded  已下载长度
     * @param total       总长度
     */
    final void updateNotification(DownloadInfo information, int id, long downloaded, long total) {

        // The builder, small icon, lights default and empty content intent are set only once; on
        // later calls only title, text or progress change.
        if (notificationBuilder == null) {
            notificationBuilder = new Notification.Builder(getApplicationContext())
                    .setSmallIcon(android.R.drawable.stat_sys_download)//系统下载图标
                    .setWhen(System.currentTimeMillis())//设置系统时间
                    .setDefaults(4)//设置呼吸灯
                    .setOngoing(true);
            Intent localIntent = new Intent();
            PendingIntent localPendingIntent = PendingIntent.getActivity(
                    getApplicationContext(),//上下文
                    id,//id
                    localIntent,//一个空的intent,但必须要传递
                    PendingIntent.FLAG_UPDATE_CURRENT);//更新pendingIntent
            notificationBuilder.setContentIntent(localPendingIntent);//设置延迟的的意图
        }
        String title = information.title;//标题
        String content = strings[0];

        // Percentage is computed in float before the int cast. For example 512 of 2048 bytes gives
        // 25. With the 0, 0 call from onHandleIntent, 0f/0 is NaN and the cast yields 0.
        int k = (int) ((float) downloaded / total * 100.0F);
        // The percentage is appended to the text only when the total size is known.
        if (total > 0) {
            content = content + k + "";
        }

        // Uses the custom RemoteViews layout only when onCreate resolved a positive layout id;
        // otherwise it falls back to the builder's standard title and text.
        if ((this.layoutId != null) && (this.layoutId > 0)) {
            // Title and icon are written only when the view is first built; later calls update
            // just the progress text and bar.
            if (remoteViews == null) {
                remoteViews = new RemoteViews(getPackageName(), this.layoutId);
                remoteViews.setTextViewText(this.titleViewId, title);
                remoteViews.setImageViewResource(this.iconViewId, PushEnabler.notificationIcon);

            }
            this.remoteViews.setTextViewText(this.progressTextViewId, k + "");
            // Bar max is fixed at 100 so k can be passed directly as the progress value.
            this.remoteViews.setProgressBar(this.progressViewId, 100, k, false);
            this.notificationBuilder.setContent(this.remoteViews);
        } else {
            Intent localIntent = new Intent();
            PendingIntent localPendingIntent = PendingIntent.getActivity(
                    getApplicationContext(),//上下文
                    id,//id
                    localIntent,//一个空的intent,但必须要传递
                    PendingIntent.FLAG_UPDATE_CURRENT);//更新pendingIntent

            this.notificationBuilder
                    .setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(localPendingIntent);
        }
        // Reusing the same id replaces the earlier progress notification instead of adding a
        // second one.
        this.notificationManager.notify(id, notificationBuilder.getNotification());
    }

    /**
     * A non-installed app download with flag false gets a PushReceiver intent that carries the
     * DownloadInfo. Every other case, including an installed app (flag true) or a file download,
     * gets the open intent from IntentUtils, and downloadSuccess is passed as false.
     */
    final void showNotification(DownloadInfo information, boolean flag) {
        boolean canOpen = information.canOpen();

        Intent openApp;

        boolean downloadSuccess;
        if (information.isAppDownload() && !flag) {
            openApp = new Intent();
            openApp.putExtra(strings[2], information);
            openApp.setClass(getApplicationContext(), PushReceiver.class);
            openApp.setAction(strings[4]);
            // The action text depends on canOpen, so the built notification shows the matching
            // label.
            information.actionText = canOpen ? strings[5] : strings[6];
            downloadSuccess = true;
        } else {
            openApp = IntentUtils.createOpenIntent(getApplicationContext(), information, false);
            downloadSuccess = false;
        }
        // Variant 0 is used here, while onHandleIntent uses variant 1 for the progress
        // notification, so the final notification can get a separate id from the progress one.
        int id = NotificationFactory.getNotificationId(information, 0);
        Notification localNotification = NotificationFactory.buildNotification(getApplicationContext(), id, openApp, information, canOpen, downloadSuccess);
        if (localNotification != null) {
            notificationManager.notify(id, localNotification);
            return;
        }
        // Reached only when NotificationFactory returned null, in which case nothing is posted.
        Logger.e();
    }

    /**
     * 显示下载结果通知, 可重试时点击通知重新下载
     */
    static void showDownloadStatusNotification(DownloadService service, int id, DownloadInfo information, int status) {
        // Status 0 posts nothing. Only statuses 1, 2 and 3 produce a notification; any other value
        // returns at the inner check.
        if (status == 0) {
            return;
        }
        if (!information.isSilent()) {
            int flags = 4;
            String content;
            if (2 == status) {
                content = strings[20];
            } else if (3 == status) {
                content = strings[19];
            } else {
                if (1 != status) {
                    return;
                }
                content = strings[21];
                // Status 1 uses flags 2, which matches Notification.FLAG_ONGOING_EVENT; statuses 2
                // and 3 keep 4.
                flags = 2;
            }
            String title = information.title;
            Intent localIntent = new Intent();
            // For retryable statuses the tap restarts this service with the task attached. Its
            // downloadStatus is reset to -1 first, so the resent copy does not carry the failed
            // status. Non-retryable statuses get an empty intent.
            if (DownloadTaskRunner.isRetryable(status)) {
                localIntent.setClass(service.getApplicationContext(), DownloadService.class);
                information.downloadStatus = -1;
                localIntent.putExtra(strings[2], information);
            }
            // FLAG_UPDATE_CURRENT makes a pending intent with the same id take the new extras
            // instead of keeping the ones from an earlier failure.
            PendingIntent localPendingIntent = PendingIntent.getService(service, id, localIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification localNotification = new Notification.Builder(service.getApplicationContext())
                    .setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(localPendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(android.R.drawable.stat_sys_download_done)
                    .getNotification();
            // Assigning flags overwrites whatever flags the builder produced.
            localNotification.flags = flags;
            service.notificationManager.notify(id, localNotification);
        }
    }

    /**
     * 下载完成后的处理
     */
    static void handleDownloadComplete(DownloadService service, DownloadInfo information) {
        // Silent tasks skip notifications and install handling entirely and are passed to
        // IntentUtils.
        if (information.isSilent()) {
            IntentUtils.handleSilentDownload(service.getApplicationContext(), information);
            return;
        }
        boolean isApp = information.isAppDownload();
        // Starts empty so that a failed or null archive parse leads to the defaultPackageName
        // fallback below.
        String packageName = "";
        String filePath;
        if (isApp) {
            filePath = ((AppDownloadInfo) information).apkPath;
        } else if (information.isFileDownload()) {
            filePath = ((FileDownloadInfo) information).filePath;
        } else {
            filePath = "";
        }
        if (information.isAppDownload() && !TextUtils.isEmpty(filePath)) {
            AppDownloadInfo appInfo = (AppDownloadInfo) information;
            String appName = appInfo.hasAppName ? appInfo.appName : strings[8];
            PackageInfo packageInfo = null;
            try {
                // The package name is read from the downloaded archive. Any exception is logged
                // and leaves packageInfo null instead of aborting completion handling.
                packageInfo = service.getPackageManager().getPackageArchiveInfo(filePath, 16384);
            } catch (Exception localException) {
                Logger.exception();
            }
            if (packageInfo != null) {
                packageName = packageInfo.packageName;
            }
            // The record is saved before the install check, so it exists whether or not the app
            // turns out to be installed already.
            DownloadRecord.save(service, information,
                    TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(appInfo.defaultPackageName) ? appInfo.defaultPackageName : packageName,
                    appName);
            // If the app is not installed, notifying and installing are independent and both may
            // run. The method returns here so the installed-app notification below is skipped.
            if (!CheckHelper.isAppInstalled(appInfo.appPackageName, appInfo.appVersion, service.getApplicationContext())) {
                if (appInfo.notifyWhenDone) {
                    service.showNotification(information, false);
                }
                if (appInfo.installWhenDone) {
                    IntentUtils.installApk(service.getApplicationContext(), filePath);
                }
                if (!appInfo.notifyWhenDone && !appInfo.installWhenDone) {
                    Logger.d();
                }
                return;
            }
            // Already installed: flag true sends showNotification to the open-intent branch.
            service.showNotification(information, true);
        } else {
            // Only file downloads with a non-empty path get a notification; any other case is only
            // logged.
            if (information.isFileDownload() && !TextUtils.isEmpty(filePath)) {
                service.showNotification(information, false);
                return;
            }
            new StringBuilder(strings[7]).append(filePath);
            Logger.d();
        }
    }

    /**
     * 普通等待下载
     *
     * @return true - 则有等待下载, false 则无等待下载
     */
    public static boolean hasPendingDownloads() {
        // ConcurrentLinkedQueue.size traverses the queue, so this costs time linear in the number
        // of queued tasks.
        return pendingDownloads.size() > 0;
    }

    @Override
    public void onCreate() {
        Logger.d();
        super.onCreate();
        callbackHandler = new ProgressHandler(this, this.getApplicationContext());
        notificationManager = (NotificationManager) getSystemService(strings[16]);
        // Only the first service instance creates the Bundle; later instances reuse the static
        // one.
        if (sharedBundle == null) {
            sharedBundle = new Bundle();
        }
        try {
            // The resource lookup runs only while layoutId is still 0. A failed lookup or an
            // exception leaves the defaults, and updateNotification then uses the standard builder
            // fields.
            if (layoutId == 0) {
                HashMap localHashMap = NotificationFactory.getResourceIds(strings[12], new String[]{strings[10]});
                if (localHashMap.size() > 0) {
                    this.layoutId = (Integer) localHashMap.get(strings[10]);
                }

                // Title, progress bar, icon and progress text ids come from one lookup. Each is
                // set only when the map is non-empty, and a missing key makes that id null.
                localHashMap = NotificationFactory.getResourceIds(strings[15], new String[]{strings[14], strings[11], strings[13], strings[9]});
                if (localHashMap.size() > 0) {
                    this.titleViewId = (Integer) localHashMap.get(strings[14]);
                    this.progressViewId = (Integer) localHashMap.get(strings[11]);
                    this.iconViewId = (Integer) localHashMap.get(strings[13]);
                    this.progressTextViewId = (Integer) localHashMap.get(strings[9]);
                }
            }
        } catch (Exception localException) {
            Logger.exception();
        }
    }

    public void onDestroy() {
        Logger.d();
        super.onDestroy();
    }

    /**
     * Runs on the IntentService worker thread, one intent at a time. An intent without the
     * DownloadInfo extra is logged and ignored.
     */
    protected void onHandleIntent(Intent intent) {
        boolean canShow;
        int id;
        DownloadInfo localDownloadInfo;
        Logger.d();
        currentTask = (DownloadInfo) intent.getSerializableExtra(DownloadService.strings[2]);
        if (currentTask == null) {
            Logger.w();
            return;
        }
        boolean isComplete = false;
        // If the external storage state does not match the expected string, the handler is told
        // with message 0 and no download starts.
        if (!(canShow = Environment.getExternalStorageState().equals(strings[3]))) {
            Logger.w();
            callbackHandler.sendEmptyMessage(0);
            return;
        }
        // A cancelled task returns before reporting, queuing or any notification.
        if (currentTask.cancelled) {
            Logger.d();
            return;
        }
        // Event 1012 is reported only for tasks flagged needReport, before the download starts.
        if (currentTask.needReport) {
            EventReporter.report(currentTask.msgId, 1012, null, this);
        }
        // contains prevents the same task from being queued twice when its intent is resent, for
        // example from a retry notification or resumePendingDownloads.
        if (!pendingDownloads.contains(currentTask)) {
            pendingDownloads.offer(currentTask);
        }
        id = NotificationFactory.getNotificationId(currentTask, 1);

        localDownloadInfo = currentTask;

        // isComplete becomes true for silent tasks, installed apps and file downloads. It stays
        // false only for a non-silent app that is not installed, the only case that gets a 0%
        // progress notification here.
        if (!localDownloadInfo.isSilent()) {
            boolean installed;
            if (localDownloadInfo.isAppDownload()) {
                AppDownloadInfo appInfo = (AppDownloadInfo) localDownloadInfo;
                if (CheckHelper.isAppInstalled(appInfo.appPackageName, appInfo.appVersion, this)) {
                    installed = true;
                } else {
                    // 未安装时先显示下载进度通知
                    updateNotification(localDownloadInfo, id, 0L, 0L);
                    installed = false;
                }
            } else {
                installed = false;
            }
            if (installed || localDownloadInfo.isFileDownload()) {
                isComplete = true;
            }
        } else {
            isComplete = true;
        }

        // The worker thread runs the download at the lowest priority.
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        // The runner gets the same notification id the progress notification used, through
        // DownloadCallback, so later updates can replace it.
        new DownloadTaskRunner(
                DownloadService.this,
                currentTask,
                sharedBundle,
                new DownloadCallback(this, isComplete, id),
                3000);
    }

    /**
     * Filled once when the class loads, with 22 entries. Every other member reads it by index, so
     * reordering the entries changes keys, actions and texts across the class.
     */
    static final String[] strings;
    static {
        String[] arrayOfString = new String[22];
        String str = "";
        // state starts at -1, which the default branch handles by storing index 0. Each later
        // state stores the current index and advances both counters, until state 20 stores index
        // 21 and publishes the array.
        int state = -1;
        int index = 0;
        outer:
        while (true) {
            char[] arrayOfChar = str.toCharArray();
            int length = arrayOfChar.length;
            int pos = 0;
            // Strings of length 0 or 1 take the decode branch immediately. Longer ones reach it
            // after the length check fails, and then set decode back to true.
            boolean decode = length <= 1;
            while (true) {
                if (decode) {
                    int n = pos;
                    while (true) {
                        char h = arrayOfChar[pos];
                        int key;
                        // The key depends on the character position modulo 5, so the same
                        // character at different positions is XORed with a different value.
                        switch (n % 5) {
                            case 0:
                                key = 25;
                                break;
                            case 1:
                                key = 69;
                                break;
                            case 2:
                                key = 120;
                                break;
                            case 3:
                                key = 111;
                                break;
                            default:
                                key = 74;
                                break;
                        }
                        arrayOfChar[pos] = (char) (h ^ key);
                        n++;
                        // For any non-empty string this exits after one character, so the outer
                        // loop handles one position per pass.
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = n;
                    decode = false;
                    continue;
                }

                if (length <= pos) {
                    // intern shares each decoded value with equal string constants elsewhere in
                    // the process.
                    String decoded = new String(arrayOfChar).intern();

                    switch (state) {
                        case 0:
                            arrayOfString[index] = decoded;
                            str = "";
                            state = 1;
                            index = 2;
                            continue outer;
                        case 1:
                            arrayOfString[index] = decoded;
                            str = "";
                            state = 2;
                            index = 3;
                            continue outer;
                        case 2:
                            arrayOfString[index] = decoded;
                            str = "";
                            state = 3;
                            index = 4;
                            continue outer;
                        case 3:
                            arrayOfString[index] = decoded;
                            str = "";
                            state = 4;
                            index = 5;
                            continue outer;
                        case 4:
                            arrayOfString[index] = decoded;
                            str = "";
                            state = 5;
                            index = 6;
                            continue outer;
                        case 5:
                            arrayOfString[index] = decoded;
                            str = "";
                            state = 6;
                            index = 7;
                            continue outer;
                        case 6:
                            arrayOfString[index] = decoded;
                            str = "";
                            state = 7;
                            index = 8;
                            continue outer;
                        case 7:
                            arrayOfString[index] = decoded;
                            str = "";
                            state = 8;
                            index = 9;
                            continue outer;
                        case 8:
                            arrayOfString[index] = decoded;
                            str = "";
                            state = 9;
                            index = 10;
                            continue outer;
                        case 9:
                            arrayOfString[index] = decoded;
                            str = "";
                            state = 10;
                            index = 11;
                            continue outer;
                        case 10:
                            arrayOfString[index] = decoded;
                            str = "";
                            state = 11;
                            index = 12;
                            continue outer;
                        case 11:
                            arrayOfString[index] = decoded;
                            str = "";
                            state = 12;
                            index = 13;
                            continue outer;
                        case 12:
                            arrayOfString[index] = decoded;
                            str = "";
                            state = 13;
                            index = 14;
                            continue outer;
                        case 13:
                            arrayOfString[index] = decoded;
                            str = "";
                            state = 14;
                            index = 15;
                            continue outer;
                        case 14:
                            arrayOfString[index] = decoded;
                            str = "";
                            state = 15;
                            index = 16;
                            continue outer;
                        case 15:
                            arrayOfString[index] = decoded;
                            str = "";
                            state = 16;
                            index = 17;
                            continue outer;
                        case 16:
                            arrayOfString[index] = decoded;
                            str = "";
                            state = 17;
                            index = 18;
                            continue outer;
                        case 17:
                            arrayOfString[index] = decoded;
                            str = "";
                            state = 18;
                            index = 19;
                            continue outer;
                        case 18:
                            arrayOfString[index] = decoded;
                            str = "";
                            state = 19;
                            index = 20;
                            continue outer;
                        case 19:
                            arrayOfString[index] = decoded;
                            index = 21;
                            str = "";
                            state = 20;
                            continue outer;
                        case 20:
                            arrayOfString[index] = decoded;
                            // strings is assigned only after all 22 entries are written, so any
                            // reader after class initialization sees a fully filled table.
                            strings = arrayOfString;
                            break outer;
                        default:
                            arrayOfString[index] = decoded;
                            str = "";
                            state = 0;
                            index = 1;
                            continue outer;
                    }
                }
                decode = true;
            }
        }
    }
}
