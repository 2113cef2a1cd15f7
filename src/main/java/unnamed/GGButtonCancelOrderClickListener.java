/*
 * Click listener for the cancel-order action. It logs the click with the button's stock info and,
 * when that info exists, requests a trade in mode 2 with code 2683. It then dismisses the order
 * popup if one is present.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.component.GGButton;

public class GGButtonCancelOrderClickListener implements View.OnClickListener {
   final GGButton returnValue;

   public GGButtonCancelOrderClickListener(GGButton button) {
       this.returnValue = button;
   }

   @Override
   public void onClick(View view) {
       // Logged before the null check, so even a click with no stock info leaves a log entry.
       HexinCBASUtil.logClick(1, String.format("fenshi_xiadan.%s", "chedan"), returnValue.stockInfo, false);
       if (returnValue.stockInfo != null) {
           returnValue.requestTrade(2, returnValue.stockInfo.mStockName, returnValue.stockInfo.mStockCode, returnValue.stockInfo.mMarket, 2683);
       }
       if (GGButton.getOrderPopup(returnValue) != null) {
           GGButton.getOrderPopup(returnValue).dismiss();
       }
   }
}
