package unnamed;

/**
 * Chooses the PushService2 implementation for the current device.
 */
public abstract class PushServiceFactory{
    public abstract PushService2 createService();
}
