/*
 * Contract for a push channel: starting, stopping, registering a token, and handling messages,
 * errors and clicks.
 */
package unnamed;

public interface PushStackService {

    void start2();

    void stop();

    void register(final String packageName, final String token, String regID);

    boolean handleMessage(PushMessageInfo message);

    boolean handleError(PlatformResult error);

    void notifyError(PlatformResult error);

    boolean handleClick(PushMessageInfo message);
}
