package unnamed;

import android.content.Intent;

import com.evtanix.service.push.IPushMessageHandleService;

/**
 * Base for processing push events. Subclasses decide the handling; this class supplies
 * notification display and receipt reporting.
 */
public abstract class MessageHandler {
    protected MessageSource source;
    public MessageHandler(MessageSource source) {
        this.source = source;
    }

    /**
     * use notification to delivery message
     *
     * @param message the push response post from server
     * @param intent intent to start call back activity
     */
    protected void showNotification(PushMessageInfo message, Intent intent) {
        NotificationPoster.show(message, intent);
    }

    /**
     * report message receipt
     *
     * @param messageId id of the received message
     */
    protected void sendReceived(String messageId) {
        // Reports receipt through the handle service using the context shared by BasePushService,
        // so a service must have been constructed first.
        Intent intent = new Intent();
        intent.putExtra("com.evtanix.push.action", "com.evtanix.action.post.received");
        intent.putExtra("com.evtanix.action.post.msg.id", messageId);
        IPushMessageHandleService.startHandleService(BasePushService.context, intent);
    }

    public void setSource(MessageSource source){
        this.source = source;
    }

    protected abstract void handleMessage(PushMessageInfo message);

    protected abstract void handleError(PlatformResult error);

    protected abstract void onMessageClicked(PushMessageInfo message);

    protected abstract void onErrorClicked(PlatformResult error);
}
