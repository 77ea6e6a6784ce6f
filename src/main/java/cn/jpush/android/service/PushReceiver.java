/*
 * Handles the push client's broadcasts. onReceive first checks the intent and that push is
 * enabled, then compares the action with entries of a string table built once in the static
 * initializer and runs one branch. The branches clear notifications and restart the service,
 * report notification clicks and broadcast ids taken from a data URI, open a finished download,
 * process in-app messages, show or forward received messages, and track network changes. Every
 * branch reads the table by fixed index, so the initializer must finish before any dispatch. The
 * network branch writes a static connected flag in DownloadTaskRunner and may resume
 * DownloadService's pending downloads.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.PushEnabler;
import cn.jpush.android.api.NotificationClickHandler;
import cn.jpush.android.data.DownloadInfo;
import cn.jpush.android.data.InAppMessage;
import cn.jpush.android.data.PushRegistry;
import cn.jpush.android.data.AppDownloadInfo;
import cn.jpush.android.helpers.CheckHelper;
import cn.jpush.android.helpers.EventReporter;
import cn.jpush.android.util.IntentUtils;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.NotificationUtil;
import cn.jpush.android.util.StringUtils2;

import java.io.File;

/**
 * Keeps no instance state: everything onReceive uses comes from the intent, the context and static
 * members.
 */
public class PushReceiver extends BroadcastReceiver {
    /**
     * Table of 51 entries filled by the static initializer. onReceive reads it by fixed index for
     * log tags, action names, extra keys and toast text pieces, so reordering entries changes
     * which action each branch matches.
     */
    private static final String[] strings;

    public static DownloadInfo pendingMessage = null;

    static {
        // Decodes the obfuscated string table.
        String[] decoded = new String[51];
        // Each pass of the outer loop decodes the current string into chars, stores the result at
        // slot, then loads the next input and advances slot. The state variable records which pass
        // is running.
        String string = "";
        int state = -1;
        int slot = 0;
        decode:
        while (true) {
            char[] chars = string.toCharArray();
            int length = chars.length;
            int index = 0;
            // The inner loop alternates a bound check and an XOR step. One-character input XORs
            // first; longer input checks first. Either way every position of a non-empty input is
            // XORed exactly once before the loop breaks.
            boolean xorNext = length <= 1;
            while (true) {
                if (xorNext) {
                    // The key cycles with period five on the position: positions 0, 5 and 10 share
                    // one value, positions 1, 6 and 11 share the next, and so on.
                    int keyIndex = index % 5;
                    chars[index] = (char) (chars[index] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 49 : 77 : 7 : 53 : 15));
                    index++;
                    xorNext = false;
                    continue;
                }
                if (length <= index) {
                    break;
                }
                xorNext = true;
            }
            // Interning makes equal decoded entries share one instance. The action checks below
            // use equals, so matching does not depend on it.
            String str = new String(chars).intern();
            // Starting at state -1, the default case fills slot 0. Each case k then stores into
            // slot k+1 and moves to slot k+2, so states -1 through 49 fill slots 0 to 50 in order.
            switch (state) {
                case 0:
                    decoded[slot] = str;
                    state = 1;
                    string = "";
                    slot = 2;
                    continue;
                case 1:
                    decoded[slot] = str;
                    state = 2;
                    string = "";
                    slot = 3;
                    continue;
                case 2:
                    decoded[slot] = str;
                    state = 3;
                    string = "";
                    slot = 4;
                    continue;
                case 3:
                    decoded[slot] = str;
                    state = 4;
                    string = "";
                    slot = 5;
                    continue;
                case 4:
                    decoded[slot] = str;
                    state = 5;
                    string = "";
                    slot = 6;
                    continue;
                case 5:
                    decoded[slot] = str;
                    state = 6;
                    string = "";
                    slot = 7;
                    continue;
                case 6:
                    decoded[slot] = str;
                    state = 7;
                    string = "";
                    slot = 8;
                    continue;
                case 7:
                    decoded[slot] = str;
                    state = 8;
                    string = "";
                    slot = 9;
                    continue;
                case 8:
                    decoded[slot] = str;
                    state = 9;
                    string = "";
                    slot = 10;
                    continue;
                case 9:
                    decoded[slot] = str;
                    state = 10;
                    string = "";
                    slot = 11;
                    continue;
                case 10:
                    decoded[slot] = str;
                    state = 11;
                    string = "";
                    slot = 12;
                    continue;
                case 11:
                    decoded[slot] = str;
                    state = 12;
                    string = "";
                    slot = 13;
                    continue;
                case 12:
                    decoded[slot] = str;
                    state = 13;
                    string = "";
                    slot = 14;
                    continue;
                case 13:
                    decoded[slot] = str;
                    state = 14;
                    string = "";
                    slot = 15;
                    continue;
                case 14:
                    decoded[slot] = str;
                    state = 15;
                    string = "";
                    slot = 16;
                    continue;
                case 15:
                    decoded[slot] = str;
                    state = 16;
                    string = "";
                    slot = 17;
                    continue;
                case 16:
                    decoded[slot] = str;
                    state = 17;
                    string = "";
                    slot = 18;
                    continue;
                case 17:
                    decoded[slot] = str;
                    state = 18;
                    string = "";
                    slot = 19;
                    continue;
                case 18:
                    decoded[slot] = str;
                    state = 19;
                    string = "";
                    slot = 20;
                    continue;
                case 19:
                    decoded[slot] = str;
                    state = 20;
                    string = "";
                    slot = 21;
                    continue;
                case 20:
                    decoded[slot] = str;
                    state = 21;
                    string = "";
                    slot = 22;
                    continue;
                case 21:
                    decoded[slot] = str;
                    state = 22;
                    string = "";
                    slot = 23;
                    continue;
                case 22:
                    decoded[slot] = str;
                    state = 23;
                    string = "";
                    slot = 24;
                    continue;
                case 23:
                    decoded[slot] = str;
                    state = 24;
                    string = "";
                    slot = 25;
                    continue;
                case 24:
                    decoded[slot] = str;
                    state = 25;
                    string = "";
                    slot = 26;
                    continue;
                case 25:
                    decoded[slot] = str;
                    state = 26;
                    string = "";
                    slot = 27;
                    continue;
                case 26:
                    decoded[slot] = str;
                    state = 27;
                    string = "";
                    slot = 28;
                    continue;
                case 27:
                    decoded[slot] = str;
                    state = 28;
                    string = "";
                    slot = 29;
                    continue;
                case 28:
                    decoded[slot] = str;
                    state = 29;
                    string = "";
                    slot = 30;
                    continue;
                case 29:
                    decoded[slot] = str;
                    state = 30;
                    string = "";
                    slot = 31;
                    continue;
                case 30:
                    decoded[slot] = str;
                    state = 31;
                    string = "";
                    slot = 32;
                    continue;
                case 31:
                    decoded[slot] = str;
                    state = 32;
                    string = "";
                    slot = 33;
                    continue;
                case 32:
                    decoded[slot] = str;
                    state = 33;
                    string = "";
                    slot = 34;
                    continue;
                case 33:
                    decoded[slot] = str;
                    state = 34;
                    string = "";
                    slot = 35;
                    continue;
                case 34:
                    decoded[slot] = str;
                    state = 35;
                    string = "";
                    slot = 36;
                    continue;
                case 35:
                    decoded[slot] = str;
                    state = 36;
                    string = "";
                    slot = 37;
                    continue;
                case 36:
                    decoded[slot] = str;
                    state = 37;
                    string = "";
                    slot = 38;
                    continue;
                case 37:
                    decoded[slot] = str;
                    state = 38;
                    string = "";
                    slot = 39;
                    continue;
                case 38:
                    decoded[slot] = str;
                    state = 39;
                    string = "";
                    slot = 40;
                    continue;
                case 39:
                    decoded[slot] = str;
                    state = 40;
                    string = "";
                    slot = 41;
                    continue;
                case 40:
                    decoded[slot] = str;
                    state = 41;
                    string = "";
                    slot = 42;
                    continue;
                case 41:
                    decoded[slot] = str;
                    state = 42;
                    string = "";
                    slot = 43;
                    continue;
                case 42:
                    decoded[slot] = str;
                    state = 43;
                    string = "";
                    slot = 44;
                    continue;
                case 43:
                    decoded[slot] = str;
                    state = 44;
                    string = "";
                    slot = 45;
                    continue;
                case 44:
                    decoded[slot] = str;
                    state = 45;
                    string = "";
                    slot = 46;
                    continue;
                case 45:
                    decoded[slot] = str;
                    state = 46;
                    string = "";
                    slot = 47;
                    continue;
                case 46:
                    decoded[slot] = str;
                    state = 47;
                    string = "";
                    slot = 48;
                    continue;
                case 47:
                    decoded[slot] = str;
                    state = 48;
                    string = "";
                    slot = 49;
                    continue;
                case 48:
                    decoded[slot] = str;
                    state = 49;
                    string = "";
                    slot = 50;
                    continue;
                case 49:
                    decoded[slot] = str;
                    // State 49 writes the last slot, 50, and leaves the outer loop.
                    break decode;
                default:
                    decoded[slot] = str;
                    state = 0;
                    string = "";
                    slot = 1;
                    continue;
            }
        }
        // Assigned only after all 51 slots are written, so no branch can see a partly filled
        // table.
        strings = decoded;
    }

    /**
     * Validates the intent and returns early when push is disabled for the application context.
     * Otherwise it runs the one branch matched by the action; most branches report numbered events
     * through EventReporter.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is logged and ignored, so the branches below need no null check on it.
        if (intent == null) {
            Logger.warn(strings[0], strings[18]);
            return;
        }

        String action;
        // If reading or logging the action throws a NullPointerException, the call ends instead of
        // the receiver crashing.
        try {
            action = intent.getAction();
            Logger.debug(strings[0], strings[9] + action);
        } catch (NullPointerException npe) {
            Logger.warn(strings[0], strings[8]);
            return;
        }

        // The enabled check comes after the action is logged, so a disabled broadcast still leaves
        // a debug line but does no work.
        boolean isEnabled = PushEnabler.isEnabled(context.getApplicationContext());
        if (!isEnabled) {
            return;
        }

        // Notifications are cleared before the delayed service start, so the restarted service
        // begins with none shown.
        if (action.equals(strings[30])) {
            NotificationUtil.clearAll(context);
            ServiceInterface.startDelayed(context, 500);

        } else if (action.equals(strings[14])) {
            // The data URI carries an id after a fixed eight-character position. A null URI is
            // logged together with the action name.
            String url = intent.getDataString();
            if (url == null) {
                Logger.warn(strings[0], action + strings[42]);
                return;
            }
            // The URI must start with the table's prefix entry and be longer than 8 after
            // trimming. The untrimmed string is at least as long, so substring(8) cannot throw;
            // for example, an 11-character URI gives a 3-character id.
            if (url.trim().length() <= 8
                    || !url.startsWith(strings[2])) {
                Logger.warn(strings[0], strings[44] + url);
                return;
            }

            // The same id is used three ways: as the registry key, decoded into a notification id
            // for the click report, and passed to package verification.
            String encodedNotificationId = url.substring(8);
            String rawValue = PushRegistry.find(context, encodedNotificationId);
            EventReporter.report(context, PushIdCodec.fromNotificationId(encodedNotificationId));
            try {
                // A missing or empty registry value skips click handling, but the report above has
                // already been sent.
                if (!TextUtils.isEmpty(rawValue)) {
                    String[] parts = rawValue.split("");

                    // messageId, pkgname, uri.
                    if (parts.length <= 0) {
                        return;
                    }
                    // Only the message id is required. A missing package or URI part defaults to
                    // an empty string, so the equals and isEmpty calls below never see null.
                    String messageId = parts[0];
                    EventReporter.report(messageId, 1002, null, context);

                    String packageName = parts.length >= 2 ? parts[1] : "";
                    String uri = parts.length >= 3 ? parts[2] : "";

                    Logger.verbose();
                    // The package in strings[12] skips verification. Any other package that fails
                    // IntentUtils.verify adds event 1100, but the click is still handled below.
                    if (!packageName.equals(strings[12])
                            && !IntentUtils.verify(context, encodedNotificationId, packageName)) {
                        Logger.debug();
                        EventReporter.report(messageId, 1100, null, context);
                    }
                    // Opens the stored URI when one is present and falls back to the message id
                    // otherwise.
                    NotificationClickHandler.show(context, !StringUtils2.isEmpty(uri) ? uri : messageId);

                }
            } catch (Exception e) {
                // Any exception thrown while handling the click is swallowed here, so a malformed
                // registry value ends the branch without crashing the receiver.
                e.getMessage();
                Logger.verbose();
            }

        } else if (action.equals(strings[26])) {
            // Uses the same URI checks as the click branch. Here the id after position 8 is
            // decoded as a broadcast id and only reported.
            String url = intent.getDataString();
            if (url == null) {
                Logger.warn(strings[0], action + strings[42]);
                return;
            }
            if (url.trim().length() <= 8
                    || !url.startsWith(strings[2])) {
                Logger.warn(strings[0], strings[44] + url);
                return;
            }

            EventReporter.report(context, PushIdCodec.fromBroadcastId(url.substring(8)));

        } else if (action.equals(strings[41])) {
            // Starts the service at once, unlike the delayed start in the first branch.
            ServiceInterface.start(context);
        } else if (action.equals(strings[6])) {
            // Only a ready DownloadInfo is acted on. It is then treated as an AppDownloadInfo to
            // reach its file path.
            DownloadInfo dinfo = (DownloadInfo) intent.getSerializableExtra(strings[49]);

            if (dinfo != null && dinfo.isReady()) {
                EventReporter.report(dinfo.msgId, 1015, null, context);
                AppDownloadInfo aInfo = (AppDownloadInfo) dinfo;

                Intent intentfile = new Intent();
                // NEW_TASK is needed to start an activity from a non-activity context such as the
                // one a receiver gets.
                intentfile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentfile.setAction(strings[19]);
                // The file path is wrapped in a file URI with the MIME type from strings[10], so
                // the system chooses an activity for the downloaded file.
                intentfile.setDataAndType(Uri.fromFile(new File(aInfo.filePath)), strings[10]);
                context.startActivity(intentfile);
            }

        } else if (action.startsWith(strings[29])) {
            // A count of 0 adds two checks: the message is dropped when the service is already
            // running or when the app is not running. Any non-zero count skips both checks.
            int count = intent.getIntExtra(strings[50], 0);
            new StringBuilder(strings[5]).append(count);
            Logger.debug();
            if (count == 0) {
                if (ServiceInterface.isRunning(context)) {
                    Logger.info();
                    return;
                }
                if (!IntentUtils.isAppRunning(context)) {
                    Logger.info();
                    return;
                }
            }

            // Raw data is required. It goes to CheckHelper together with three more extras, and a
            // null result ends the branch.
            String rawData = intent.getStringExtra(strings[25]);
            if (StringUtils2.isEmpty(rawData)) {
                return;
            }
            String messageExtra = intent.getStringExtra(strings[21]);
            InAppMessage inAppMessage = CheckHelper.checkMessage(context, rawData, intent.getStringExtra(strings[48]),
                    messageExtra, intent.getStringExtra(strings[36]));
            if (inAppMessage == null) {
                Logger.warn();
                return;
            }

            // check if message should show
            if (inAppMessage.isShowable) {
                // Only showable messages are flagged as handled and processed; others are parsed
                // and then dropped.
                inAppMessage.handled = true;
                CheckHelper.process(context, inAppMessage);
            }
            // Runs for every parsed message, showable or not. For an ordered broadcast this stops
            // delivery to lower-priority receivers.
            abortBroadcast();
        } else if (action.startsWith(strings[27])) {
            // System messages are shown as a toast and end the call. Other messages go on to
            // reporting and forwarding.
            boolean isSystem = intent.getBooleanExtra(strings[13], false);
            if (isSystem) {
                String content = intent.getStringExtra(strings[7]);
                int type = intent.getIntExtra(strings[39], -1);

                // No type given: show a plain toast.
                if (type == -1) {
                    // With type -1, a non-empty title replaces the toast text; the content is only
                    // the initial text.
                    String title = intent.getStringExtra(strings[4]);
                    Toast toast = Toast.makeText(context, content, Toast.LENGTH_LONG);
                    // getView can return null, and instanceof is false on null, so a toast without
                    // the expected layout is shown with its plain content.
                    View toastView = toast.getView();
                    if (toastView instanceof LinearLayout) {
                        LinearLayout linearLayout = (LinearLayout) toastView;
                        View childView = linearLayout.getChildAt(0);
                        if (childView instanceof TextView) {
                            TextView tv = (TextView) childView;
                            if (!StringUtils2.isEmpty(title)) {
                                tv.setText(title);
                            }
                            tv.setTextSize(13f);
                        }
                    }
                    toast.show();
                    return;
                }

                // Typed toasts need content, because it is the first highlighted piece of the
                // text.
                if (StringUtils2.isEmpty(content)) {
                    return;
                }
                String prefix = strings[16];
                String order = strings[46];
                String of = strings[24];
                String msgToBeHandled = strings[43];
                // Types 1 and 2 use their own order and message pieces. Any other type keeps the
                // defaults read above, and of is the same entry in every case.
                if (type == 1) {
                    order = strings[40];
                    of = strings[24];
                    msgToBeHandled = strings[11];
                } else if (type == 2) {
                    order = strings[3];
                    of = strings[24];
                    msgToBeHandled = strings[37];
                }

                // The text joins prefix, content, order, of, message and a closing entry in that
                // order; the span offsets below depend on this order.
                String text = prefix + content + order + of + msgToBeHandled + strings[32];
                SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                // Worked example: with a 3-character prefix and 4-character content, the first
                // span covers 3 to 7.
                int start = prefix.length();
                int part1End = start + content.length();
                ssb.setSpan(new ForegroundColorSpan(0xFF3197FF), start, part1End,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // part2End reduces to part1End plus the length of order, so the second span covers
                // order minus its first two characters. With a 5-character order it runs from 9 to
                // 12.
                int part2End = part1End + 2 + order.length() - 2;
                ssb.setSpan(new ForegroundColorSpan(0xFF3197FF), part1End + 2, part2End,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The third span skips of and covers the message piece. With a 2-character of and
                // a 6-character message it runs from 14 to 20.
                int part3Start = part2End + of.length();
                int part3End = part3Start + msgToBeHandled.length();
                ssb.setSpan(new ForegroundColorSpan(0xFF3197FF), part3Start, part3End,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The toast is created with plain content. Its text view then gets the coloured
                // builder when the view has the expected layout.
                Toast toast = Toast.makeText(context, content, Toast.LENGTH_LONG);
                View toastView = toast.getView();
                if (toastView instanceof LinearLayout) {
                    LinearLayout linearLayout = (LinearLayout) toastView;
                    View childView = linearLayout.getChildAt(0);
                    if (childView instanceof TextView) {
                        TextView tv = (TextView) childView;
                        tv.setText(ssb);
                        tv.setTextSize(13f);
                    }
                }
                toast.show();

                return;
            }
            // On the non-system path, non-empty raw data is reported as event 1000 unless the
            // monitor extra marks the message.
            String rawData = intent.getStringExtra(strings[1]);
            if (!StringUtils2.isEmpty(rawData)) {
                String isPushMonitor = intent.getStringExtra(strings[33]);
                new StringBuilder(strings[23]).append(isPushMonitor);
                Logger.debug();
                // The ternary yields 1 only when the monitor extra is non-null and equals the
                // literal; only then is the 1000 report skipped.
                if (1 != (isPushMonitor != null && "".equals(isPushMonitor) ? 1 : 0)) {
                    EventReporter.report(rawData, 1000, null, context);
                }
            }

            // When strings[38] is enabled, the original extras are forwarded under that action.
            // Otherwise the fallback in IntentUtils runs.
            if (IntentUtils.isActionEnabled(context, strings[38], true)) {
                Intent i = new Intent(strings[38]);
                i.putExtras(intent.getExtras());

                // The target package comes from the extra and defaults to this app's own package
                // when the extra is absent or empty.
                String packageName = intent.getStringExtra(strings[20]);
                if (StringUtils2.isEmpty(packageName)) {
                    packageName = context.getPackageName();
                }
                // The package is used as the category, and the package plus a suffix as the
                // required permission. Only receivers that match that category and hold that
                // permission get the broadcast.
                i.addCategory(packageName);
                new StringBuilder(strings[35]).append(packageName);
                Logger.info();
                context.sendBroadcast(i, packageName + strings[34]);
                return;
            } else {
                Logger.debug(strings[0], strings[15]);
                IntentUtils.launchFallback(context);
            }

        } else if (action.equalsIgnoreCase(strings[22])) {

            // The extra holds the NetworkInfo the change refers to. Without it nothing is updated.
            NetworkInfo network = intent.getParcelableExtra(strings[47]);

            if (network == null) {
                Logger.warn();
                return;
            }
            new StringBuilder(strings[45]).append(network.toString());
            Logger.debug();

            // MMS and SUPL network changes are only logged, so they leave the shared connected
            // state unchanged.
            if (ConnectivityManager.TYPE_MOBILE_MMS != network.getType()
                    && ConnectivityManager.TYPE_MOBILE_SUPL != network.getType()) {

                // The no-connectivity flag overrides the network state and is handled like a
                // disconnect.
                boolean noNetworks = intent.getBooleanExtra(strings[28], false);
                boolean connected = false;
                if (!noNetworks) {
                    if (NetworkInfo.State.CONNECTED == network.getState()) {
                        Logger.debug();
                        ServiceInterface.onConnected(context);
                        // The flag is set before the resume call, so it is already true when
                        // DownloadService resumes its pending tasks.
                        DownloadTaskRunner.connected = true;

                        // resume any paused download tasks.
                        if (DownloadService.hasPendingDownloads()) {
                            DownloadService.resumePendingDownloads(context);
                        }

                        connected = true;
                    } else if (NetworkInfo.State.DISCONNECTED == network.getState()) {
                        Logger.debug();
                        DownloadTaskRunner.connected = false;
                        ServiceInterface.onDisconnected(context);
                    } else {
                        // Other states, such as connecting, are only logged; the service and the
                        // download flag stay as they were.
                        new StringBuilder(strings[17]).append(network.getState()).append(strings[31]);
                        Logger.debug();
                    }
                } else {
                    Logger.debug();

                    DownloadTaskRunner.connected = false;

                    ServiceInterface.onDisconnected(context);
                }

                // Called for every change that is not MMS or SUPL. connected is true only in the
                // CONNECTED branch, so intermediate states are passed as false even though the
                // download flag is unchanged.
                IntentUtils.updateNetworkState(context, connected);

            } else {
                Logger.debug();
            }

        }
    }
}
