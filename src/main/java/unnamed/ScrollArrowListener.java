/*
 * Scrolls the transaction's alt view up while the soft keyboard is shown and back down when it is
 * hidden. The total scrolled is kept in scrolledY so the two movements stay balanced. It also logs
 * an input event when the keyboard opens for the price or the quantity field.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.SoftKeyboard;
import android.view.View;

import com.evtanix.android.weituo.component.Transaction;

public class ScrollArrowListener implements SoftKeyboard.OnKeyboardListener {
   final Transaction transaction;
   /**
    * Sum of the offsets applied since the last dismiss; several shows without a dismiss add up,
    * and the dismiss undoes them all at once.
    */
   private int scrolledY;

   public ScrollArrowListener(Transaction transaction) {
      this.transaction = transaction;
   }

   @Override
   public void onKeyBoardShow(int id, View v) {
      if (Transaction.getAltView(this.transaction) != null) {
         int containerMoveY = Transaction.getContainerMoveYOf(this.transaction);

         switch(id) {
            case 2:
               if (containerMoveY > 0) {
                  // Keyboard id 2 scrolls by a fixed dimension resource rather than by the move Y,
                  // but only when the move Y is positive.
                  int scrollOffset = this.transaction.getResources().getDimensionPixelSize(2131231596);
                  Transaction.getAltView(this.transaction).scrollBy(this.transaction.getLeft(), scrollOffset);
                  this.scrolledY += scrollOffset;
               }
               break;
            case 3:
            case 4:
               if (containerMoveY > 0) {
                  // Ids 3 and 4 scroll by exactly the move Y: a move Y of 120 raises the view by
                  // 120 pixels and adds 120 to scrolledY.
                  Transaction.getAltView(this.transaction).scrollBy(this.transaction.getLeft(), containerMoveY);
                  this.scrolledY += containerMoveY;
               }
               break;
            default:
               break;
         }

         // The event is logged for every id, including ids that do not scroll, as long as the alt
         // view exists.
         if (v == Transaction.getPriceInput(this.transaction)) {
            Transaction.logCbasEvent(this.transaction, "price", "input");
         } else if (v == Transaction.getQuantityInput(this.transaction)) {
            Transaction.logCbasEvent(this.transaction, "number", "input");
         }
      }
   }

   @Override
   public void onKeyBoardDismiss(int id, View v) {
      // Scrolls back by the amount scrolled on show, so the view returns to its start even if
      // move Y changed in between.
      if (Transaction.getAltView(this.transaction) != null) {
         int containerMoveY = this.scrolledY;
         this.scrolledY = 0;
         // Any id other than 2, 3 or 4 still resets scrolledY to 0 without scrolling back.
         switch(id) {
            case 2:
            case 3:
            case 4:
               if (containerMoveY > 0) {
                  Transaction.getAltView(this.transaction).scrollBy(this.transaction.getLeft(), -containerMoveY);
               }
               break;
            default:
               break;
         }
      }
   }
}
