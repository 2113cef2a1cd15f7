/*
 * Handles the hate choice on an ad. It closes the ad popup, and if a config model exists, removes
 * posts of that ad type. When any posts were removed, it also clears the config, saves the type as
 * filtered and refreshes the list. A statistics event is sent either way.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.component.ad.HXLgtAdManager;
import com.evtanix.android.component.ad.LgtAdConfigModel;
import com.evtanix.android.lgt.LgtContent;

public class LgtAdHateClickListener implements View.OnClickListener {
    final LgtContent content;
    final LgtAdConfigModel model;

    public LgtAdHateClickListener(LgtContent content, LgtAdConfigModel model) {
        this.content = content;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed first, even when no model is set.
        LgtContent.dismissPopupOf(content, LgtContent.getAdPopup(content));
        if (this.model != null) {
            int adType = this.model.getType();
            boolean hasRemovedAd = LgtContent.removeAdPostsOf(content, adType);
            if (hasRemovedAd) {
                LgtContent.setAdConfigModel(content, null);
                HXLgtAdManager.getInstance().addAdTypeToFilterAdTypesMapAndSaveToLocal(adType);
                this.content.notifyAllDataChanged();
            }
            HexinCBASUtil.sendStandardFunctionActionCbas(1, "fenshi_lungu.hate", LgtContent.getRuntimeParam(content), false);
            StatUtils.recordFlagEvent(this.model.getAdId(), adType, 0, false);
        }
    }
}
