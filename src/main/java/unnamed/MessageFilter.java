package unnamed;

/**
 * Registered through PushModuleManager.registerMessageFilter as a message listener.
 */
public interface MessageFilter {
    boolean accept(PushMessageInfo message);
}
