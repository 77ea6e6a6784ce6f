// Stand-in for JPush's CommandThread: the thread that sends commands to the push server; with no connection they are dropped.
package cn.jpush.android.service;

import android.content.Context;
import android.os.HandlerThread;
import cn.jpush.android.util.Logger;
import cn.jpush.proto.common.commands.Command;

public class CommandThread extends HandlerThread {
    private long sessionId;

    public CommandThread(Context context, PushServiceHandler handler) {
        super("jpush-commands");
    }

    public void onConnected() {
    }

    public void onDisconnected() {
        sessionId = 0;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public void send(Command command, int timeoutMs) {
        Logger.d("CommandThread", "dropped command " + command.id + ", session " + sessionId);
    }
}
