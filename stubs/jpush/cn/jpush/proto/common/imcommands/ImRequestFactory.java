// Stand-in for JPush's ImRequestFactory: makes the commands of the app's requests.
package cn.jpush.proto.common.imcommands;

import cn.jpush.proto.common.commands.Command;

public class ImRequestFactory {
    /** A request of one type about one message. */
    public static class ImRequest {
        private final String messageId;
        private final int type;

        ImRequest(String messageId, int type) {
            this.messageId = messageId;
            this.type = type;
        }

        public Command toCommand(String appKey) {
            return new Command(type, appKey, messageId);
        }
    }

    public static ImRequest create(String messageId, int type) {
        return new ImRequest(messageId, type);
    }
}
