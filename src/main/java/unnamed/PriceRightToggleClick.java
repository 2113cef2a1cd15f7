/*
 * Click listener that forwards any click to the same switch handler on the held PriceHGTRight. The
 * clicked view is not passed on.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.PriceHGTRight;

public class PriceRightToggleClick implements android.view.View.OnClickListener {
   final PriceHGTRight right;
   public PriceRightToggleClick(PriceHGTRight priceHGTRight) {
      right = priceHGTRight;
   }

   @Override
   public void onClick(View view) {
      PriceHGTRight.handleSwitchClick(right);
   }
}
