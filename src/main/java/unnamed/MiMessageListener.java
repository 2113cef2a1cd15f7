/*
 * Replays a cached Xiaomi message into the receiver's current push stack, routing it on the
 * adapter's source string.
 */
package unnamed;

import com.evtanix.service.push.mi.MiMessageAdapter;
import com.evtanix.service.push.mi.MiMessageReceiver;

public class MiMessageListener implements MessageCache.MessageConsumer {
    final MiMessageReceiver receiver;

    public MiMessageListener(MiMessageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void accept(PushMessageInfo message) {
        PushLog.verbose("发送之前未发送成功的信息");
        if (message  instanceof MiMessageAdapter) {
            MiMessageAdapter mmessage = (MiMessageAdapter)message;
            // Replay is skipped while the receiver has no stack.
            if (mmessage != null && receiver.getPushStack() != null) {
                // Arrivals ("throughMessage" or "messageArrived") go to handleMessage and
                // "messageClicked" goes to handleClick; any other source is dropped.
                if ("throughMessage".equals(mmessage.source) || "messageArrived".equals(mmessage.source)) {
                    receiver.getPushStack().handleMessage(mmessage);
                } else if ("messageClicked".equals(mmessage.source)) {
                    receiver.getPushStack().handleClick(mmessage);
                }
            }
        }

    }
}
