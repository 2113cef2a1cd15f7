/*
 * Process-wide static lists of message and error filters, which ListenerDispatcher walks in
 * insertion order. Copy-on-write lists let threads register while dispatch is reading.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushListenerRegistry {
    public static final List<MessageFilter> messageListeners = new CopyOnWriteArrayList<>();
    public static final List<EventFilter> errorListeners = new CopyOnWriteArrayList<>();

    public PushListenerRegistry() {
    }

    public static void addMessageListener(MessageFilter messageListener) {
        // Adding the same filter twice puts it in the list twice; message filters have no remove
        // method here.
        messageListeners.add(messageListener);
    }

    public static void addErrorListener(EventFilter errorListener) {
        errorListeners.add(errorListener);
    }

    public static void removeErrorListener(EventFilter errorListener) {
        errorListeners.remove(errorListener);
    }
}
