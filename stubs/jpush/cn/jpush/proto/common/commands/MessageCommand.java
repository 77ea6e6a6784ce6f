// Stand-in for JPush's MessageCommand: a message command for the push server.
package cn.jpush.proto.common.commands;

public class MessageCommand extends Command {
    public MessageCommand(long msgId, String appKey, String message) {
        super(msgId, appKey, message);
    }
}
