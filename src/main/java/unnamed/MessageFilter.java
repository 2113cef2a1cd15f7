package unnamed;

/**
 * Registered through PushManager2.registerMessageFilter as a message listener.
 */
public interface MessageFilter {
    boolean accept(PushMessageInfo message);
}
