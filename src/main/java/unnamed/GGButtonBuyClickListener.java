/*
 * Click listener for the buy action. It logs the click with the button's stock info and, when that
 * info exists, requests a trade in mode 0 with code 2682. It then dismisses the order popup if one
 * is present.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.component.GGButton;

public class GGButtonBuyClickListener implements View.OnClickListener {
   final GGButton returnValue;

   public GGButtonBuyClickListener(GGButton button) {
       this.returnValue = button;
   }

   @Override
   public void onClick(View view) {
       // The click is logged before the null check, so it is recorded even when no stock info is
       // set.
       HexinCBASUtil.logClick(1, String.format("fenshi_xiadan.%s", "kjmairu"), returnValue.stockInfo, false);
       if (returnValue.stockInfo != null) {
           returnValue.requestTrade(0, returnValue.stockInfo.mStockName, returnValue.stockInfo.mStockCode, returnValue.stockInfo.mMarket, 2682);
       }
       if (GGButton.getOrderPopup(returnValue) != null) {
           GGButton.getOrderPopup(returnValue).dismiss();
       }
   }
}
