/*
 * Click listener that dismisses the more popup if it exists and logs the share click with the
 * button's stock info. It then hands off to GGButton.share, so the popup is gone before sharing
 * starts.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.component.GGButton;

public class GGButtonShareClickListener implements View.OnClickListener {
    final GGButton returnValue;

    public GGButtonShareClickListener(GGButton button) {
        this.returnValue = button;
    }

    @Override
    public void onClick(View view) {
        if (returnValue.morePopup != null) {
            returnValue.morePopup.dismiss();
        }
        HexinCBASUtil.logClick(1, "fenshi_more.share", returnValue.stockInfo, false);
        GGButton.share(returnValue);
    }
}
