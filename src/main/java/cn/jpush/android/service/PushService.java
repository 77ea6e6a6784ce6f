/*
 * Runs a long-lived Android service that keeps one persistent connection open, drives heartbeats,
 * timeouts and reconnects, and turns incoming intents into commands or config changes. Connects
 * start on a fresh single-thread executor, and callbacks such as onSessionCreated, onConnected,
 * onHeartbeatSuccess and onDisconnected update shared session state (sessionId, isConnected,
 * retryCount, reconnectAttempts). Timed steps are posted as numbered messages to a
 * PushServiceHandler, so most flows post, replace or cancel those messages rather than sleeping.
 * Commands go out through a CommandThread worker that is told about connect, disconnect and
 * session changes. Log tags, action names and extra keys all come from the STRINGS table built in
 * the static block.
 */
package cn.jpush.android.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;

import cn.jpush.android.PushConfig;
import cn.jpush.android.PushEnabler;
import cn.jpush.android.helpers.ConnectingHelper;
import cn.jpush.android.helpers.EventReporter;
import cn.jpush.android.util.AppReporter;
import cn.jpush.android.util.CacheCleaner;
import cn.jpush.android.util.DeviceReporter;
import cn.jpush.android.util.IntentUtils;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.StringUtils2;
import cn.jpush.proto.common.commands.Command;
import cn.jpush.proto.common.commands.MessageCommand;
import cn.jpush.proto.common.imcommands.ImRequestFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The service returns no binder and returns START_STICKY from every onStartCommand path, so it is
 * started, not bound.
 */
public class PushService extends Service {

    /**
     * 字符串表，在类加载时解码
     */
    static final String[] STRINGS;

    /**
     * Set in onCreate only when push is available and the service checks ready; while false,
     * onStartCommand ignores intents and posts message 1003, and no CommandThread exists.
     */
    private boolean isReady = false;
    /**
     * Read only when passed to EventReporter after a successful heartbeat, together with
     * isDebugMode and sessionKey.
     */
    public  static boolean isSilent = false;
    public static boolean isDebugMode = false;
    /**
     * Id of the thread that ran onCreate, recorded there each time the service is created.
     */
    public static long mainThreadId;
    /**
     * 长链sessionId，0表示当前没有连接
     */
    long sessionId = 0;
    /**
     * Set true only in onConnected; cleared in onDisconnected. Combined with sessionId, it
     * separates connecting (session id set, not yet connected) from connected.
     */
    boolean isConnected = false;
    public static String sessionKey;
    /**
     * Counts disconnects since the last successful connect; scheduleReconnect uses it as the
     * exponent of the backoff, and onConnected resets it to 0.
     */
    int reconnectAttempts = 0;
    /**
     * Counts consecutive heartbeat timeouts; reset to 0 on connect, on heartbeat success and on
     * disconnect. Above 1 it marks the link as retrying.
     */
    int retryCount = 0 ;

    /**
     * The task behind the current connect attempt; kept so its session can be closed on timeout,
     * shutdown or stop.
     */
    ConnectionTask connectionTask;
    /**
     * Replaced on every startConnection, so at most one connect task runs per executor.
     */
    ExecutorService executor;
 
    /**
     * 上次心跳成功时间，30秒内不重复发送心跳
     */
    long lastHeartbeatTime = 0;


    CommandThread workerThread;
    PushServiceHandler handler;

    static {
        // Each entry is passed through decode in order, so STRINGS[i] is the decoded form of
        // position i here; code elsewhere depends on those indices, so entries must not be
        // reordered.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        STRINGS = decoded;
        sessionKey = decode("");
    }

    /**
     * 按位置循环使用5个字节的密钥做异或解码
     */
    private static String decode(String value) {
        // XOR with the same key is its own inverse, so running decode twice on a string gives back
        // the input. Characters at positions 0, 5, 10 and so on share the first key, positions 1,
        // 6, 11 the second, and so on.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 31;
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 52;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }

    /**
     * 检查客户端和服务端的链接状态
     */
    final void checkConnectionState() {
        // Starts a fresh connect only when neither a connect is underway nor a healthy login
        // exists; pending reconnect (1011) and message 1005 are cancelled first, so an already
        // scheduled attempt cannot race the new one.
        Logger.v(STRINGS[2], STRINGS[5]);
        //如果当前正在连接中，则直接返回即可
        if (isConnecting()) {
            Logger.d(STRINGS[2], STRINGS[6]);
            return;
        }
        //如果当前长链状态为已登录，并且不是正在重连状态，则证明当前链接正常，则不进行重连
        if (isConnected && !isRetrying()) {
            Logger.d(STRINGS[2], STRINGS[4]);
            return;
        }        
   
        //取消所有正在进行的链接任务
        handler.removeMessages(1011);
        handler.removeMessages(1005);

        //开始链接
        startConnection();     
    }
    
    private void startConnectThread(final long delay) {
    	Logger.d();
    	// Runs DelayedConnectTask on a plain new thread with the given delay value, off the
    	// caller's thread.
    	new Thread(new DelayedConnectTask(this, delay)).start();
        }

    /**
     * 长链建立成功
     */
    void onConnected(long id) {
        Logger.d(STRINGS[2], STRINGS[3] + id);
        // Resetting both counters here means the next disconnect starts backoff from 3000 ms again
        // and the next timeout count from 1.
        isConnected = true;
        reconnectAttempts = 0;
        retryCount = 0;
        ConnectingHelper.sendConnectionChanged(getApplicationContext(), ConnectionState.a);
        // Message 1005 is queued 15000 ms after login; sendHeartbeat and checkConnectionState
        // remove it, so only one stays pending.
        handler.sendEmptyMessageDelayed(1005, 15000L);
        // The worker is told last, after the state it may read is already updated.
        workerThread.onConnected();
    }

    void onLoginError(long id, int code) {
        Logger.d(STRINGS[2], STRINGS[68] + id + STRINGS[67] + code);
    }

    /**
     * 发送心跳，非强制时距上次心跳成功不足30秒则跳过
     */
    void sendHeartbeat(boolean force) {
        // Skips only non-forced calls within 30000 ms of the last successful heartbeat; for
        // example, a success 20000 ms ago makes this return, 31000 ms ago does not.
        if (!force && System.currentTimeMillis() - lastHeartbeatTime < 30000L) {
            Logger.v();
            return;
        }
        Logger.d(STRINGS[2], STRINGS[61]);
        handler.removeMessages(1005);
        // No heartbeat goes out while a connect task is in progress or before login, so the
        // timeout message is not armed either.
        if (!ConnectionTask.inProgress.get() && isConnected) {
            Long userId = PushConfig.getUserId();
            int sid = PushConfig.getSid();
            long sequence = PushConfig.getSequence();
            PushProtocol.HbJPush(sessionId, userId, sid, sequence, ConnectingHelper.getIMLoginFlag());
            //心跳超时检测
            if (!handler.hasMessages(1022)) {
                handler.sendEmptyMessageDelayed(1022, 10000L);
            }
        }
    }
    
    private void handleConnectResult(String data, String address) {
         try {
             new StringBuilder(STRINGS[66]).append(address);
             Logger.d();

             if (StringUtils2.isEmpty(data) || StringUtils2.isEmpty(address)) {
                 String.format(STRINGS[65], data, address);
                 Logger.e();
             }
         } catch(Exception e) {
        	 
         } finally {
         	//通知连接状态变化
             ConnectingHelper.sendConnectionChanged(getApplicationContext(), ConnectionState.b);
             
             if(connectionTask != null) {
                 connectionTask.close(sessionId);
             } else {
            	 Logger.i();
             }
             
             workerThread.onDisconnected();

             // Clearing the id makes isConnecting false and lets the connect actions that test
             // sessionId == 0 start a new link later.
             sessionId = 0;
   
             stopSelf();
         }
    }

    /**
     * Two-phase shutdown: a polite shutdown, then shutdownNow, waiting up to 2 seconds each, so a
     * stuck task can block the caller for about 4 seconds.
     */
    static void shutdownExecutor(final ExecutorService executor) {
        Logger.v();
        if (executor == null) {
            return;
        }

        try {
            executor.shutdown();
            if (!executor.awaitTermination(2, TimeUnit.SECONDS)) {
                executor.shutdownNow();
                if (!executor.awaitTermination(2, TimeUnit.SECONDS)) {
                    Logger.e();
                }
            }
        } catch (InterruptedException ie) {
            executor.shutdownNow();
            // Restores the interrupt flag swallowed by awaitTermination so the caller still sees
            // the interrupt.
            Thread.currentThread().interrupt();
        }
        Logger.v();
    }
    
    /**
     * 发起新的连接请求
     */
    private synchronized void startConnection() {
        // Synchronized so two callers cannot both replace executor and connectionTask at once.
        Logger.d(STRINGS[2], STRINGS[0] + Process.myPid());
        
        // With no network no task is started and no reconnect is scheduled here; a later
        // connectivity intent or heartbeat check must trigger the next attempt.
        if (!IntentUtils.isNetworkConnected(getApplicationContext())) {
            Logger.w(STRINGS[2], STRINGS[1]);
            return;
        }

        if (executor != null && !executor.isShutdown()) {
            Logger.d();
            shutdownExecutor(executor);
        }
        
        executor = Executors.newSingleThreadExecutor();
        connectionTask = new ConnectionTask(getApplicationContext(), handler, false);
        executor.execute(connectionTask);
    }

    /**
     * 长链断开，当前会话结束后按需重连
     */
    void onDisconnected(long id) {
        Logger.d(STRINGS[2], STRINGS[69] + id);
        // Callbacks for an older session id are ignored so a stale disconnect cannot tear down the
        // current link.
        if (id != sessionId) {
            Logger.d();
            return;
        }
        workerThread.onDisconnected();
        sessionId = 0;
        isConnected = false;
        retryCount = 0;
        ConnectingHelper.sendConnectionChanged(getApplicationContext(), ConnectionState.b);
        // The old connect executor is shut down before any reconnect is scheduled.
        shutdownExecutor(executor);
        if (IntentUtils.isNetworkConnected(getApplicationContext())) {
            scheduleReconnect();
        }
        // Incremented after scheduling, so the first reconnect after a successful connect uses
        // attempts 0 (3000 ms) and the next one attempts 1 (6000 ms).
        reconnectAttempts++;
    }

    /**
     * 重连
     */
    final void scheduleReconnect() {
        Logger.d(STRINGS[2], STRINGS[63] + reconnectAttempts);
        long schedule;
        int networkType = IntentUtils.getNetworkType(getApplicationContext());

        // Backoff doubles per attempt: attempts 0 gives 3000 ms, 2 gives 12000 ms, 4 gives 48000
        // ms. It is capped at half the heartbeat interval; with an interval of 60 seconds the cap
        // is 30000 ms, so attempts 4 waits 30000 ms.
        int backOff = (int) (Math.pow(2.0, reconnectAttempts) * 3.0 * 1000.0);
        int backOffLimit = PushConfig.getHeartbeatInterval() * 1000 / 2;
        if (backOff > backOffLimit)
            backOff = backOffLimit;

        //重连次数过多且当前不是WiFi时不再重连
        if ((reconnectAttempts >= 5) && (networkType != ConnectivityManager.TYPE_WIFI)) {
            Logger.d();
            return;
        }
        //如果有尚未操作的重连，则忽略本次重连
        if (!handler.hasMessages(1011)) {
            schedule = backOff;
            Logger.d(STRINGS[2], STRINGS[62] + schedule);
            handler.sendEmptyMessageDelayed(1011
                    , schedule);
        } else {
            Logger.d();
        }
    }

    /**
     * 心跳成功
     */
    void onHeartbeatSuccess(long id) {
        Logger.d(STRINGS[2], STRINGS[71] + id);
        // A reply for a session other than the current one is ignored and leaves the pending
        // timeout in place.
        if (id != sessionId) {
            Logger.d();
            return;
        }
        if (handler.hasMessages(1022)) {
            handler.removeMessages(1022);
        }
        // Recording the time here is what lets sendHeartbeat skip non-forced heartbeats for the
        // next 30 seconds.
        lastHeartbeatTime = System.currentTimeMillis();
        retryCount = 0;
        PushStateManager.getInstance(getApplicationContext()).onHeartbeat(getApplicationContext());
        if (PushConfig.isAppReportEnabled()) {
            AppReporter.report(getApplicationContext());
        }
        if (PushConfig.isDeviceReportEnabled()) {
            DeviceReporter.report(getApplicationContext());
        }
        if (PushConfig.isStatusReportEnabled()) {
            EventReporter.report(getApplicationContext(), true, sessionKey, isDebugMode, isSilent);
        }
        // When auto-connect is on, each successful heartbeat also starts DelayedConnectTask with
        // 3600 as its delay.
        if (PushEnabler.autoConnect) {
            startConnectThread(3600L);
        }
    }

    /**
     * 心跳超时，视连接状态稍后再检查或直接重连
     */
    void onHeartbeatTimeout() {
        // Incremented before any check, so the first timeout gives 1 (not retrying) and the second
        // gives 2, which makes isRetrying true.
        retryCount++;
        Logger.d(STRINGS[2], STRINGS[58] + retryCount);
        Logger.v(STRINGS[2], STRINGS[57]);
        long delay;
        // While a session id exists but login has not finished, the check is retried after 10000
        // ms instead of reconnecting.
        if (isConnecting()) {
            Logger.d(STRINGS[2], STRINGS[59]);
            delay = 10000L;
        } else {
            // Not logged in, or two or more timeouts in a row: the current session is closed and a
            // backed-off reconnect is scheduled instead of another check.
            if (!isConnected || isRetrying()) {
                if (connectionTask != null) {
                    connectionTask.close(sessionId);
                }
                scheduleReconnect();
                return;
            }
            Logger.d(STRINGS[2], STRINGS[60]);
            // First timeout on a live link: check again after 5000 ms.
            delay = 5000L;
        }
        handler.sendEmptyMessageDelayed(1005, delay);
    }

    void onSessionCreated(long id) {
        Logger.d(STRINGS[2], STRINGS[64] + id);
        // Called before login completes, so from here until onConnected isConnecting returns true.
        sessionId = id;
        workerThread.setSessionId(id);
    }

    final boolean isRetrying() {
        // True from the second consecutive heartbeat timeout onward.
        return retryCount > 1;
    }
    
    final boolean isConnecting() {
        // A positive session id without login means a connect is underway.
        return sessionId > 0 && ! isConnected;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients interact only through startService intents.
        return null;
    }

    @Override
    public void onCreate() {
        Logger.w();
        new StringBuilder(STRINGS[52]).append(Thread.currentThread().getId());
        Logger.v();
        
        PushEnabler.isServiceRunning = true;
        mainThreadId = Thread.currentThread().getId();
        // Service flags are set before super.onCreate and before the handler exists.
        ServiceInterface.setServiceStarted(getApplicationContext(), true);
        super.onCreate();
        
        //Prepare handler first
        handler = new PushServiceHandler(this);

        Logger.d();
        if (PushEnabler.isAvailable(getApplicationContext())) {
            isReady = IntentUtils.checkServiceReady(getApplicationContext());
            if (isReady) {
                workerThread = new CommandThread(getApplicationContext(), handler);
                Context applicationContext = getApplicationContext();
                String savedAppKey = PushConfig.getSavedAppKey();
                //保存的appKey与当前不一致时清除旧数据
                if (!StringUtils2.isEmpty(savedAppKey) && !STRINGS[55].equals(savedAppKey)
                        && !PushEnabler.appKey.equalsIgnoreCase(savedAppKey)) {
                    Logger.d(STRINGS[54], STRINGS[56]);
                    PushConfig.resetData();
                    CacheCleaner.clean(applicationContext);
                }
                IntentUtils.onServiceCreated(getApplicationContext());
            }
        }
        
        Logger.v();

        PendingIntent pendingI = PendingIntent.getBroadcast(this, 0, new Intent(this,
                AlarmReceiver.class), Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        AlarmManager am = (AlarmManager) getSystemService(STRINGS[53]);

        // Interval is in seconds; for example 240 becomes 240000 ms. The first alarm fires one
        // full interval from now, then repeats inexactly while the device can be woken.
        long interval = PushConfig.getHeartbeatInterval() * 1000l;
        long triggerAtTime = System.currentTimeMillis() + interval;
       
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, triggerAtTime, interval, pendingI);
       
       // The initial connect runs only when the service is ready and auto-connect is on; otherwise
       // it waits for an intent.
       if (isReady && PushEnabler.autoConnect)  {
        	 startConnectThread(0);
       }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        new StringBuilder(STRINGS[70]).append(Process.myPid());
        Logger.d();
        PushEnabler.isServiceRunning = false;
        if (handler != null) {
            // Passing null removes every pending message and callback, so no delayed reconnect or
            // heartbeat runs after destroy.
            handler.removeCallbacksAndMessages(null);
        }
        
        IntentUtils.onServiceDestroyed(getApplicationContext());
        if (workerThread != null) {
            // quitSafely exists only from API 18; it lets already queued work finish, while quit
            // drops it.
            if (Build.VERSION.SDK_INT >= 18)
                workerThread.quitSafely();
            else
                workerThread.quit();
        }
       
        if (connectionTask != null) {
        	connectionTask.close(sessionId);
        }
        if (executor != null && !executor.isShutdown()) {
            shutdownExecutor(executor);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Logger.d(STRINGS[2], STRINGS[35] + intent + STRINGS[45]
                + PushEnabler.initFlag + STRINGS[36] + sessionId);

        // Not ready: the intent is dropped and message 1003 is posted after 100 ms; START_STICKY
        // asks the system to restart the service if killed.
        if (!isReady) {
            Logger.d(STRINGS[2], STRINGS[14]);
            handler.sendEmptyMessageDelayed(1003, 100);
            return START_STICKY;
        }

        String action = null;
        Bundle bundle = null;
        if (intent != null) {
            action = intent.getAction();
            bundle = intent.getExtras();
        }

        if (bundle != null) {
            new StringBuilder(STRINGS[16]).append(bundle.toString());
            Logger.v();
        }

        // Every handled action needs both an action and extras; anything else is ignored.
        if (action == null || bundle == null) {
            return START_STICKY;
        }
        Logger.d(STRINGS[2], STRINGS[24] + action );

        if (STRINGS[31].equals(action)) {
            String messageId = bundle.getString(STRINGS[37]);
            int type = bundle.getInt(STRINGS[17]);
            
            // getInt returns 0 for a missing key, so an absent type is rejected the same way as an
            // explicit 0.
            if (messageId == null || type == 0) {
                Logger.e(STRINGS[2], STRINGS[30]);
                return START_STICKY;
            }

            Command command = ImRequestFactory.create(messageId, type).toCommand(PushEnabler.appKey);
            
            // Commands wait 60000 ms by default; types 3 and 4 get 300000 ms.
            int time = 60000;
            if (type == 3 || type == 4) {
            	 time = 300000;
            }
            // Type 1 also enables push and connects, if ServiceInterface allows it; otherwise push
            // is marked disabled but the command is still sent.
            if (type == 1) {
           	 	if (ServiceInterface.canStartPush(getApplicationContext())) {
           	 	    PushConfig.setEnabled(getApplicationContext(), true);
           	 	    PushConfig.setStopState(getApplicationContext(), 0);
           	 	    startConnection();
           	 	} else {
           	 	    PushConfig.setEnabled(getApplicationContext(), false);
           	 	}
            }
            workerThread.send(command, time);
            
           
        } else if (STRINGS[8].equals(action)) {
            // A wake lock is held only while this branch runs and is released right after.
            IntentUtils.acquireWakeLock(this);

            //已有连接时按参数检查连接，否则开始连接
            if (sessionId != 0) {	
                    // With no session, this action falls back to checkConnectionState. With one,
                    // an empty extra triggers 1005 at once; a non-zero delay replaces any pending
                    // 1005 and 1004 with 1004 after that delay; a zero delay sends 1005 now unless
                    // a 1004 is already pending.
                    int delay = bundle.getInt(STRINGS[10], 0);
                    if (StringUtils2.isEmpty(bundle.getString(STRINGS[15]))) {
                        handler.sendEmptyMessage(1005);
                    } else {
                        if (delay != 0) {
                            handler.removeMessages(1005);
                            handler.removeMessages(1004);
                            handler.sendEmptyMessageDelayed(1004, delay);
                        } else {
                            handler.removeMessages(1005);
                            if (!handler.hasMessages(1004)) {
                                handler.sendEmptyMessage(1005);
                            }
                        }
                    }
            } else {
                checkConnectionState();
            }
            IntentUtils.releaseWakeLock();
        } else if (STRINGS[26].equals(action) ) {
            IntentUtils.acquireWakeLock(this);
            
            if (sessionId != 0) {
                //按网络状态检查连接
            	String info = bundle.getString(STRINGS[32]);
            	if (StringUtils2.isEmpty(info)) {
            		Logger.d();
            	} else {
            		// The extra is compared with the names of the two ConnectionState constants; a
            		// match posts 1006 or 1007, and any other value is ignored.
            		if (info.equals(ConnectionState.a.name())) {
            			Logger.d();
            			handler.sendEmptyMessage(1006);
            		} else if (info.equals(ConnectionState.b.name())) {
            			Logger.d();
            			handler.sendEmptyMessage(1007);
            		}
                }
            } else {
                checkConnectionState();
            }
            IntentUtils.releaseWakeLock();
        } else if (STRINGS[25].equals(action)) {
        	PushConfig.setStopState(getApplicationContext(), 0);
        	// The stop state is cleared first, but a new connect starts only when no session
        	// exists, so a live link is not replaced.
        	if (sessionId == 0) {
        	    startConnection();
        	} else {
        	    Logger.d();
        	}
        } else if (STRINGS[47].equals(action)) {
        	// The stop state is set to 1 before handleConnectResult, which always ends with
        	// stopSelf.
        	PushConfig.setStopState(getApplicationContext(), 1);
            String result  = bundle.getString(STRINGS[28]);
            handleConnectResult(result, PushEnabler.appKey);
        } else if (STRINGS[23].equals(action)) {
            bundle.getString(STRINGS[12]);
        } else if (STRINGS[21].equals(action)) {
            // getInt returns -1 here when the key is missing, so only a present value is logged.
            if (bundle.getInt(STRINGS[13], -1) != -1) {
                Logger.d();
            }
        } else if (STRINGS[43].equals(action)) {
           	long msgId = bundle.getLong(STRINGS[11], 0);
           	String title = bundle.getString(STRINGS[19]);
           	String content = bundle.getString(STRINGS[44]);
           	
           	// Title and content are each optional, but a message with neither is not sent; the
           	// JSON holds only the fields given.
           	if (title == null && content == null) {
           	    return START_STICKY;
           	}
           	JSONObject json = new JSONObject();
           	try {
           	    if (title != null) {
           	    	json.put(STRINGS[19], title);
           	    }
           	    if (content != null) {
           	    	json.put(STRINGS[44], content);
           	    }
           	    String msg = json.toString();
           	
           	    MessageCommand command = new MessageCommand(msgId, PushEnabler.appKey, msg);
           	    // Message commands wait 20000 ms, unlike the 60000 or 300000 ms used by the first
           	    // action branch.
           	    workerThread.send(command, 20000);
           	} catch (JSONException e) {
           	    new StringBuilder(STRINGS[20]).append(e.getMessage());
           	    Logger.i();
           	}
           	
        } else if (STRINGS[39].equals(action)) {
        	PushConfig.setStopState(getApplicationContext(), 0);
        	if (sessionId == 0) {
        	    startConnection();
        	} else {
        	    Logger.d();
        	}
        	
        } else if (STRINGS[42].equals(action) || STRINGS[40].equals(action)) {
        	
        } else if (STRINGS[22].equals(action)) {
            String first = bundle.getString(STRINGS[46]);
            String second = bundle.getString(STRINGS[51]);
            // Both strings are passed through as they are, even when null.
            PushConfig.setStringPair(getApplicationContext(), first, second);
        } else if (STRINGS[49].equals(action)) {
            int value = bundle.getInt(STRINGS[29]);
            PushConfig.setIntValue(getApplicationContext(), value);
        } else if (STRINGS[33].equals(action)) {
            String msg = bundle.getString(STRINGS[48]);
            new StringBuilder(STRINGS[41]).append(msg);
            Logger.d();
            PushConfig.setStringOption(getApplicationContext(), msg);
        } else if (STRINGS[50].equals(action)) {
          	 String msg = bundle.getString(STRINGS[18]);
          	 new StringBuilder(STRINGS[9]).append(msg);
          	 Logger.d();
          	 PushConfig.setStringValue(getApplicationContext(), msg);
      } else if (STRINGS[34].equals(action)) {
      	boolean val = bundle.getBoolean(STRINGS[7]);
      	 new StringBuilder(STRINGS[27]).append(val);
      	 Logger.d();
      	 
      	 // getBoolean returns false when the key is missing, so an absent extra disables push.
      	 PushConfig.setEnabled(getApplicationContext(), val);
      } else {
            new StringBuilder(STRINGS[38]).append(action);
            Logger.i();
        }

        // Every handled or unknown action ends here with START_STICKY.
        return START_STICKY;
    }

     
}
