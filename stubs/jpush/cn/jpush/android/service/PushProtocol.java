// Stand-in for JPush's PushProtocol: the push server protocol; there is no server, so the heartbeat goes nowhere.
package cn.jpush.android.service;

import cn.jpush.android.util.Logger;

public class PushProtocol {
    public static void HbJPush(long sessionId, Long userId, int sid, long sequence, int imLoginFlag) {
        Logger.d("PushProtocol", "heartbeat " + sessionId);
    }
}
