// Stand-in for Firebase Messaging's RemoteMessage (com.google.firebase.messaging, renamed package
// messages): a push message's id and data.
package messages;

import java.util.Map;

public class PipelineMessage {
    public final String messageId;
    public final Map<String, String> data;

    public PipelineMessage(String messageId, Map<String, String> data) {
        this.messageId = messageId;
        this.data = data;
    }
}
