package unnamed;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * The handlers of the activities that are alive: the main activity registers its handler when it
 * is created and takes it out when it goes (message 32).
 */
public class HandlerRegistry {

    private static HandlerRegistry instance;

    private final List<Handler> handlers = new ArrayList<Handler>();

    public static synchronized HandlerRegistry getInstance() {
        if (instance == null) {
            instance = new HandlerRegistry();
        }
        return instance;
    }

    public synchronized void register(Handler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public synchronized void unregister(Handler handler) {
        handlers.remove(handler);
    }

    /**
     * The handlers registered now, newest last.
     */
    public synchronized List<Handler> getHandlers() {
        return new ArrayList<Handler>(handlers);
    }
}
