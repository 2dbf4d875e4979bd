// Stand-in for the Zendesk SDK (chat, ChatEngine): the chat engine that a messaging screen runs.
package zendesk.chat;

public class ChatEngine {
    public static ChatEngine engine() {
        return new ChatEngine();
    }
}
