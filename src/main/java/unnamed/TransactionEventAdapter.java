/*
 * Passes the soft keyboard's edit callbacks to the transaction: IME actions, special keys, focus
 * changes and key events each go straight to a static Transaction handler, while a click matters
 * only on the code input.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.evtanix.android.weituo.component.Transaction;

public class TransactionEventAdapter extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {
   final Transaction transaction;

   public TransactionEventAdapter(Transaction transaction) {
      this.transaction = transaction;
   }

   @Override
   public void onHexinImeAction(int key, View view) {
      Transaction.onKeyActionDone(this.transaction, key, view);
   }

   @Override
   public void onHexinSpecialKey(int buttonId, View editText, int[] percentages) {
      // The button id, the percentage array and a fixed true flag are passed on as given; this
      // adapter never reads the percentages.
      Transaction.applyPercentQuantity(this.transaction, buttonId, editText, percentages, true);
   }

   @Override
   public void onHexinClick(View view) {
      if (view instanceof EditText) {
         // Clicking the code input clears the stock view and hides the search panel; clicks on
         // other edit fields or on views that are not an EditText do nothing.
         if (view == Transaction.getCodeInput(this.transaction)) {
            Transaction.clearStockViewOf(this.transaction);
            Transaction.hideSearchPanelOf(this.transaction);
         }

      }
   }

   @Override
   public void onHexinFocusChange(View view, boolean focused) {
      Transaction.handleFocusChange(this.transaction, view, focused);
   }

   @Override
   public boolean onHexinKey(View v, int keyCode, KeyEvent event) {
      // The handler's result is returned as is, so Transaction decides whether the key counts as
      // consumed.
      return Transaction.handleKeyEvent(this.transaction, v, keyCode, event);
   }
}
