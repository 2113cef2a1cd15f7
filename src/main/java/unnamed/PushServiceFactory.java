package unnamed;

/**
 * Chooses the PushStackService implementation for the current device.
 */
public abstract class PushServiceFactory{
    public abstract PushStackService createService();
}
