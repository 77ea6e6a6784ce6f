// Stand-in for JPush's Command: a command for the push server; there is none to send it to.
package cn.jpush.proto.common.commands;

public class Command {
    public final long id;
    public final String appKey;
    public final String body;

    public Command(long id, String appKey, String body) {
        this.id = id;
        this.appKey = appKey;
        this.body = body;
    }
}
