/*
 * Decorates a vendor PushStackService with a MessageHandler. Lifecycle calls pass straight
 * through. Messages, clicks and errors go first to the service and reach the handler only when the
 * service returns false. notifyError is the exception and always calls both.
 */
package unnamed;

public class CompositePushService implements PushStackService {
    private PushStackService service;
    private MessageHandler handler;

    public CompositePushService(PushStackService service, MessageHandler handler) {
        this.service = service;
        this.handler = handler;
    }

    @Override
    public void start2() {
        this.service.start2();
    }

    @Override
    public void stop() {
        this.service.stop();
    }

    @Override
    public void register(String packageName, String token, String regID) {
        this.service.register(packageName, token, regID);
    }

    @Override
    public boolean handleError(PlatformResult error) {
        if (!this.service.handleError(error)) {
            handler.handleError(error);
        }
        // Always reports the event as handled, whether the service or the handler took it.
        return true;
    }

    @Override
    public void notifyError(PlatformResult error) {
        this.service.notifyError(error);
        // Runs after the service's notifyError, regardless of what that call did.
        handler.onErrorClicked(error);
    }

    @Override
    public boolean handleMessage(PushMessageInfo message) {
        if (!this.service.handleMessage(message)) {
            handler.handleMessage(message);
        }
        return true;
    }

    @Override
    public boolean handleClick(PushMessageInfo message) {
        if (!this.service.handleClick(message)) {
            handler.onMessageClicked(message);
        }
        return true;
    }
}
