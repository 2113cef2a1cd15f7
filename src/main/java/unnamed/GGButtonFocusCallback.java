/*
 * Callback for the flash-order dialog. When the dialog is dismissed, it makes the flash-order
 * button clickable again. When the dialog is closed, it drops the button's focus and scrolls the
 * tab bar back to offset 0.
 */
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
       // Clearing both focusable flags before clearFocus reverses GGButtonFocusRunnable, which
       // sets them and requests focus.
       returnValue.setFocusableInTouchMode(false);
       returnValue.setFocusable(false);
       returnValue.clearFocus();
       // the order dialog scrolled the page by history_flash_order_tabbar_scroll: it shows whole again
       FlashOrderManager.getInstance().scrollTabbar(0, returnValue);
   }
}
