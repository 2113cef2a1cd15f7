/*
 * Click handler bound to a SinaWeiBoShare activity. It records the sina_back behavior key, then
 * calls the activity's static handleBack with that activity and a fixed code.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.share.SinaWeiBoShare;
import com.evtanix.middleware.MiddlewareProxy;

public class SinaShareBackListener implements View.OnClickListener{
    final SinaWeiBoShare shareActivity;
    
    public SinaShareBackListener(SinaWeiBoShare shareActivity){
        this.shareActivity = shareActivity;
    }
    
    @Override
    public void onClick(View v) {
        MiddlewareProxy.saveBehaviorStr("sina_back");
        SinaWeiBoShare.handleBack(this.shareActivity, 913);
    }
}
