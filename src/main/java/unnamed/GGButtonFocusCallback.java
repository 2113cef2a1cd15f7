package unnamed;

import com.evtanix.android.component.GGButton;

public class GGButtonFocusCallback implements FlashOrderManager.FlashOrderDismissCallback {
   final GGButton returnValue;

   public GGButtonFocusCallback(GGButton button) {
       this.returnValue = button;
   }
   @Override
   public void onDismissed() {
       if (GGButton.getFlashOrderButton(returnValue) != null) {
           GGButton.getFlashOrderButton(returnValue).setClickable(true);
       }
   }
   @Override
   public void onClosed() {
       returnValue.setFocusableInTouchMode(false);
       returnValue.setFocusable(false);
       returnValue.clearFocus();
   }
}
