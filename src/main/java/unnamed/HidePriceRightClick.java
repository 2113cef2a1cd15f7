package unnamed;

import android.view.View;

import com.evtanix.android.component.PriceHGTRight;

public class HidePriceRightClick implements android.view.View.OnClickListener {
   final PriceHGTRight right;
   public HidePriceRightClick(PriceHGTRight priceHGTRight) {
      right = priceHGTRight;
   }
   /**
    * The closed flag is stored without an instance, so it is not per view.
    */
   @Override
   public void onClick(View view) {
      PriceHGTRight.getTipLayout(right).setVisibility(View.GONE);
      PriceHGTRight.setTipClosed(true);
   }

}
