/*
 * Replays a cached Huawei message into the receiver's current push stack, as a consumer for
 * MessageCache.forEachMessage.
 */
package unnamed;

import android.os.Bundle;

import com.evtanix.service.push.hw.HwMessageAdapter;
import com.evtanix.service.push.hw.HwMessageReceiver;

public class HuaweiMessageListener implements MessageCache.MessageConsumer {
    final HwMessageReceiver receiver;

    public HuaweiMessageListener(HwMessageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void accept(PushMessageInfo message) {
        PushLog.verbose("发送之前未发送成功的信息");
        // Messages from other vendors are skipped without any effect.
        if (message instanceof HwMessageAdapter) {
            HwMessageAdapter mmessage = (HwMessageAdapter) message;
            Bundle extras = mmessage.getBundle();
            // Nothing is replayed when the adapter has no bundle or the receiver has no stack yet.
            if (extras != null && receiver.getPushStack() != null) {
                // A true "Eventcache" flag marks a cached click; an absent or false flag is
                // treated as an arrival.
                if (extras.getBoolean("Eventcache", false)) {
                    receiver.getPushStack().handleClick(message);
                } else {
                    receiver.getPushStack().handleMessage(message);
                }
            }
        }

    }
}
