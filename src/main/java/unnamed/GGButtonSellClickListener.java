/*
 * Click listener for the sell action. It logs the click with the button's stock info and, when
 * that info exists, requests a trade in mode 1 with code 2604. It then dismisses the order popup
 * if one is present.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.component.GGButton;

public class GGButtonSellClickListener implements View.OnClickListener {
   final GGButton returnValue;

   public GGButtonSellClickListener(GGButton button) {
       this.returnValue = button;
   }

   @Override
   public void onClick(View view) {
       // Logged before the null check, so a click with no stock info is still recorded.
       HexinCBASUtil.logClick(1, String.format("fenshi_xiadan.%s", "kjmaichu"), returnValue.stockInfo, false);
       if (returnValue.stockInfo != null) {
           returnValue.requestTrade(1, returnValue.stockInfo.mStockName, returnValue.stockInfo.mStockCode, returnValue.stockInfo.mMarket, 2604);
       }
       if (GGButton.getOrderPopup(returnValue) != null) {
           GGButton.getOrderPopup(returnValue).dismiss();
       }
   }
}
