/*
 * Hands the channel ad its response model and then jumps. When MiddlewareProxy.isUserInfoTemp is
 * false, the ad's doJump runs; otherwise its login page is opened. The model is set first so both
 * paths see it.
 */
package unnamed;

import com.evtanix.android.component.ad.ChannelAd;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 栏目广告基于响应模型跳转相应页面
 * 
 *
 */
public class ChannelAdJumpRunnable implements Runnable {
    
    private final ChannelAd ad;
    
    private final ClientHtmlParams model;
    
    public ChannelAdJumpRunnable(final ChannelAd pAd, final ClientHtmlParams pModel) {
        this.ad = pAd;
        this.model = pModel;
    }

    @Override
    public void run() {
        ad.setModel(model);
        if (!MiddlewareProxy.isUserInfoTemp()) {
            ad.doJump();
        } else {
            ad.jumptoLoginPage();
        }
    }

}
