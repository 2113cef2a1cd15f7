package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Dispatcher that hands int updates to registered listeners.
 */
public class RefreshDispatcher {

    /**
     * Kept in registration order. dispatchUpdate takes from the front, so each registration
     * receives at most one update.
     */
    private List<RefreshListener> listeners = new ArrayList<RefreshListener>();

    /**
     * Holder of the singleton instance.
     */
    static class InstanceHolder {
        /**
         * Singleton instance.
         */
        public static final RefreshDispatcher INSTANCE = new RefreshDispatcher();
    }

    /**
     * Gets the singleton instance of {@link RefreshDispatcher}.
     *
     * @return the singleton instance.
     */
    public static final RefreshDispatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Adds a listener to this dispatcher.
     * <p>
     * If the listener already exists, nothing will happen.
     *
     * @param listener the listener to be added.
     */
    public void addListener(RefreshListener listener) {
        // Uses equals(), so a listener that is already queued keeps its original place.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removes a listener from this dispatcher.
     *
     * @param listener the listener to be removed.
     */
    public void removeListener(RefreshListener listener) {
        listeners.remove(listener);
    }

    /**
     * Dispatches an update to a listener.
     * <p>
     * The specified value will be passed to the first listener
     * which is currently being tracked by this dispatcher,
     * and the listener will be removed before it receives the update.
     * <p>
     * If there isn't any listener currently, nothing will happen.
     *
     * @param progress the value to be dispatched.
     */
    public void dispatchUpdate(int progress) {
        if (!listeners.isEmpty()) {
            // The listener is removed before the call, so re-registering inside update() puts it
            // at the back and it is not called twice for this value.
            RefreshListener listener = listeners.remove(0);
            listener.update(progress);
        }
    }
}
