/*
 * Handler that, for each message, checks the video status and then sets the volume through the
 * TztAnyChatSDK, before passing the message to the base Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.zalravel.anychat.TztAnyChatSDK;

public class VideoStatusHandler extends Handler {
    final TztAnyChatSDK sdk;
    public VideoStatusHandler(TztAnyChatSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void handleMessage(Message msg) {
        //检测视频状态
        sdk.CheckVideoStatus();

        sdk.SetVolume();
        super.handleMessage(msg);
    }
}
