/*
 * Default MessageHandler. A pass-through message not seen before is published to the MessageSource
 * and offered to the registered filters. A notification is shown when no filter accepts it, and
 * the ID is then marked as arrived. A receipt is sent for every message. Errors go to the
 * registered error filters and are only logged when none accepts them.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

public class NotificationHandler extends MessageHandler {
    public NotificationHandler(MessageSource source) {
        super(source);
    }

    @Override
    protected void handleMessage(PushMessageInfo message) {
        PushLog.verbose("is RunOnUiThread : " + PushAlarmScheduler.isRunOnUiThread());

        // Messages that are not pass-through skip publishing and display and go straight to the
        // receipt.
        if (message.isPassThrough()) {
            PushLog.verbose("isPassThrough true");
            //如果是透传，需要app自己处理
            String msgId = message.getMsgId();
            // Deduplicates by msgId, so a repeated ID is neither published, dispatched nor shown
            // again.
            if (!PushAlarmScheduler.isArrived(msgId)) {
                PushLog.verbose("isMessageArrived false");
                // 发布消息
                if (this.source != null) {
                    // Observers are notified before the filters are consulted, whether or not a
                    // filter later accepts the message.
                    this.source.publish(message);
                }
                if (!ListenerDispatcher.dispatchMessage(message)) {
                    PushLog.debug("no one can process notification,use defalut.");
                    showNotification(message, buildIntent(message));
                }
                // The ID is marked only after delivery, so an exception above leaves it unmarked.
                PushAlarmScheduler.markArrived(msgId);
            } else {
                PushLog.debug("isMessageArrived true,will not longer show any more!");
            }
        } else {
            PushLog.verbose("isPassThrough false");
        }
        // The receipt also goes out for duplicates and for messages that are not pass-through.
        this.sendReceived(message.getMsgId());
    }

    @Override
    protected void onMessageClicked(PushMessageInfo message) {

    }

    @Override
    protected void handleError(PlatformResult error) {
        if (!ListenerDispatcher.dispatchError(error)) {
            PushLog.error("processError ,but no one can salve it");
        }
    }

    @Override
    protected void onErrorClicked(PlatformResult error) {
    }

    private Intent buildIntent(PushMessageInfo pushResponse) {
        Intent intent = createBaseIntent();
        Bundle pushMsg = new Bundle();
        // Without an extension, the intent still opens the activity but carries no push extras.
        if (pushResponse != null && pushResponse.getExtension() != null) {
            pushMsg.putString("ACCESS", "PUSH");
            pushMsg.putString("com.evtanix.push.action", "com.evtanix.action.delivery.extra");
            try {
                pushMsg.putString("com.evtanix.push.msg", "com.evtanix.push.msg.ok");
                // If the conversion throws, the bundle keeps the error flag and gets no parcel.
                pushMsg.putParcelable("com.evtanix.push.extra.push", PushMessageConverter.toParcelable(pushResponse));
            } catch (Exception e) {
                PushLog.error("pushResponse is not Parcelable");
                pushMsg.putString("com.evtanix.push.msg", "com.evtanix.push.msg.error");
                e.printStackTrace();
            }
        }
        intent.putExtras(pushMsg);
        return intent;
    }

    private Intent createBaseIntent() {
        // Targets the activity class supplied by PushModuleManager's activity provider.
        return new Intent(PushModuleManager.getInstance().getContext(), PushModuleManager.getInstance().getActivityProvider().getActivityClass());
    }

}
