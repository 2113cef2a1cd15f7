/*
 * Click listener that dismisses the more popup, logs the click, and asks the middleware to delete
 * the current stock from the self-code list. The request uses code 2205, the button's instance id,
 * the stock code and the market.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.component.GGButton;
import com.evtanix.middleware.MiddlewareProxy;

public class GGButtonDeleteSelfcodeClickListener implements View.OnClickListener {
    final GGButton returnValue;

    public GGButtonDeleteSelfcodeClickListener(GGButton button) {
        this.returnValue = button;
    }

    @Override
    public void onClick(View view) {
        if (returnValue.morePopup != null) {
            returnValue.morePopup.dismiss();
        }
        HexinCBASUtil.logClick(1, "fenshi_more.shanzixuan", returnValue.stockInfo, false);
        // Deletion is skipped when the stock info or its code is null, or when the code is empty.
        // The log entry above is still written in those cases.
        if (returnValue.stockInfo != null && returnValue.stockInfo.mStockCode != null && !"".equals(returnValue.stockInfo.mStockCode)) {
            MiddlewareProxy.deleteSelfcode(2205, returnValue.getInstanceid(), returnValue.stockInfo.mStockCode, returnValue.stockInfo.mMarket);
        }
    }
}
