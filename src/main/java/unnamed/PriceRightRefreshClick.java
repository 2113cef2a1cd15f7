/*
 * Click listener that sends every click to PriceHGTRight.handleSwitchClick for the held panel. Its
 * behaviour is identical to PriceRightToggleClick.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.PriceHGTRight;

public class PriceRightRefreshClick implements android.view.View.OnClickListener {
   final PriceHGTRight right;
   public PriceRightRefreshClick(PriceHGTRight priceHGTRight) {
      right = priceHGTRight;
   }

   @Override
   public void onClick(View view) {
      PriceHGTRight.handleSwitchClick(right);
   }
}
