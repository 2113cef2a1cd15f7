package unnamed;

/**
 * Added and removed as an error listener through PushModuleManager's event filter methods.
 */
public interface EventFilter {
    boolean accept(PlatformResult result);
}
