/*
 * Runs the jump for the ad's model by protocol type, then sets the ad's model to null.
 */
package unnamed;

import com.evtanix.android.component.ad.ChannelAd;

/**
 * 栏目点击广告，跳转事件，根据响应模型的类型，执行相应的步骤
 * 
 *
 */
public class ChannelAdClearRunnable implements Runnable {
    
    private final ChannelAd ad;

    public ChannelAdClearRunnable(final ChannelAd pAd) {
        super();
        this.ad = pAd;
    }

    @Override
    public void run() {
        ClientHtmlJump.jumpByProtocolType(ad.model);
        ad.model = null;
    }

}
