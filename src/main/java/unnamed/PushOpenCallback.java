package unnamed;

/**
 * Told by PushConfig.checkPushOpen whether push is switched on in the push properties.
 */
public interface PushOpenCallback {

    void onResult(boolean enabled);
}
