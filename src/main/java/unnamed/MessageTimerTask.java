/*
 * Timer task that, on each run, posts an empty Message (what = 0) to the TztAnyChatSDK's handler
 * if one is set, moving the work onto that handler's thread.
 */
package unnamed;

import android.os.Message;

import com.zalravel.anychat.TztAnyChatSDK;

import java.util.TimerTask;

public class MessageTimerTask extends TimerTask {
    final TztAnyChatSDK sdk;
    public MessageTimerTask(TztAnyChatSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        if(sdk.handler!=null)
        {
            Message message = new Message();
            sdk.handler.sendMessage(message);
        }
    }
}
