/*
 * Keeps push messages in one static list for the whole process and replays them, in insertion
 * order, to a MessageConsumer such as the vendor listeners.
 */
package unnamed;

import java.util.ArrayList;

public class MessageCache {

    static ArrayList<PushMessageInfo> messages = new ArrayList();


    public static void cacheMessage(PushMessageInfo message) {
        // No method here removes entries, so every replay covers all messages cached so far.
        messages.add(message);
    }

    public interface MessageConsumer<T extends PushMessageInfo> {
        void accept(T message);
    }

    public static void forEachMessage(MessageConsumer consumer) {
        for (PushMessageInfo message : messages) {
            consumer.accept(message);
        }
    }

}
