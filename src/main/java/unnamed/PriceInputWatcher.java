/*
 * Checks the price field after every edit and, when the text is acceptable, updates the amount in
 * the available view and asks a price-change client for fresh data. beforeTextChanged saves the
 * old text and cursor so that afterTextChanged can put them back when the new text has a leading
 * or second decimal point. acceptedText marks the restored text, so the watcher does not check
 * that text again if the restore fires the watcher.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;

import com.evtanix.android.weituo.component.Transaction;
import com.evtanix.util.HexinUtils;

public class PriceInputWatcher implements TextWatcher {
   final Transaction transaction;
   /**
    * Non-null only while the restore below runs; an afterTextChanged call whose text equals it is
    * skipped, so the restore cannot re-trigger validation.
    */
   private String acceptedText;
   private String textBeforeChange;
   /**
    * Selection start saved before each edit and used to place the cursor after a rejected edit.
    */
   private int cursorPosition;

   public PriceInputWatcher(Transaction transaction) {
      this.transaction = transaction;
      this.acceptedText = null;
      this.textBeforeChange = null;
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int end, int after) {
      this.cursorPosition = Transaction.getPriceInput(this.transaction).getSelectionStart();
      this.textBeforeChange = s.toString();
   }

   @Override
   public void afterTextChanged(Editable s) {
      String priceStr = s.toString();
      // The last price is stored before validation, so even text that is then rejected is
      // recorded.
      Transaction.setLastPrice(this.transaction, priceStr);
      // Length of the new text, compared below with the restored length to move the cursor back.
      int priceBeforeLen = priceStr.length();
      boolean wasNotAcceptable = false;
      StringBuffer messageBuf = new StringBuffer();
      if (priceStr != null && !priceStr.equals(this.acceptedText)) {
         int decimalCount = 0;

         // a leading decimal point or a second one is rejected
         for(int i = 0; i < priceStr.length(); ++i) {
            if (priceStr.charAt(i) == '.') {
               if (i == 0) {
                  wasNotAcceptable = true;
                  messageBuf.append(this.transaction.getResources().getString(2131168943));
                  break;
               }

               ++decimalCount;
            }

            if (decimalCount > 1) {
               wasNotAcceptable = true;
               messageBuf.append(this.transaction.getResources().getString(2131168944));
               break;
            }
         }

         if (wasNotAcceptable) {
            this.acceptedText = this.textBeforeChange;
            int beforeLen = this.acceptedText.length();
            Transaction.setStockPriceContent(this.transaction, this.acceptedText);
            this.acceptedText = null;
            Editable tmpEditable = Transaction.getPriceInput(this.transaction).getText();
            if (tmpEditable != null) {
               // The cursor moves back by the number of characters removed, never below 0: typing
               // '.' at position 0 of '12' saves cursor 0 and rejects '.12' (length 3) against
               // '12' (length 2), so the cursor is max(0, 0 - 1) = 0.
               int cursorIndex = Math.max(0, this.cursorPosition - (priceBeforeLen - beforeLen));
               // Clamped to the current text length so setSelection never gets an index past the
               // end.
               Selection.setSelection(tmpEditable, Math.min(cursorIndex, tmpEditable.toString().length()));
               Transaction.getPriceInput(this.transaction).invalidate();
               ToastWindow.makeToast(this.transaction.getContext(), messageBuf.toString(), 4000, 0).show();
            }
         } else {
            String quantityStr = Transaction.getQuantityInput(this.transaction).getText().toString();
            // If parsing still fails, for instance a quantity such as 1.5 or one beyond the int
            // range, the catch hides the available view.
            if (HexinUtils.isNumerical(priceStr) && HexinUtils.isNumerical(quantityStr)) {
               try {
                  double price = Double.parseDouble(priceStr);
                  int quantity = Integer.parseInt(quantityStr);
                  double amount;
                  // For codes that isGuoZhai accepts, the amount is quantity × 100 whatever the
                  // price; otherwise it is quantity × price, so 200 at 10.5 gives 2100.0.
                  if (HexinUtils.isGuoZhai(Transaction.getCodeInput(this.transaction).getText().toString())) {
                     amount = quantity * 100;
                  } else {
                     amount = quantity * price;
                  }

                  // The decimal format is chosen from the price text, so the amount's formatting
                  // follows the typed price.
                  Transaction.getAvailableView(this.transaction).setText("\uffe5"
                        + HexinUtils.getDecimalFormat(priceStr).format(amount));
                  if (Transaction.getAvailableView(this.transaction).getVisibility() == View.INVISIBLE) {
                     Transaction.getAvailableView(this.transaction).setVisibility(View.VISIBLE);
                  }

                  // When shouldBePreserved is checked, the view is hidden again right after being
                  // shown, so it stays invisible.
                  if (this.transaction.shouldBePreserved.isChecked()) {
                     Transaction.getAvailableView(this.transaction).setVisibility(View.INVISIBLE);
                  }
               } catch (NumberFormatException e) {
                  e.printStackTrace();
                  Transaction.getAvailableView(this.transaction).setVisibility(View.INVISIBLE);
               }
            } else {
               if (Transaction.getAvailableView(this.transaction).getVisibility() == View.VISIBLE) {
                  Transaction.getAvailableView(this.transaction).setVisibility(View.INVISIBLE);
               }

               // An emptied price also hides the price hint, but only in auto-refresh mode.
               if ("".equals(priceStr) && Transaction.isAutoRefresh(this.transaction)) {
                  Transaction.getPriceHintView(this.transaction).setVisibility(View.INVISIBLE);
               }
            }

            // A non-empty price in auto-refresh mode asks for fresh data; the client is created
            // once, on first need, and reused for later edits.
            if (!"".equals(priceStr) && Transaction.isAutoRefresh(this.transaction)) {
               if (Transaction.getPriceClient(this.transaction) == null) {
                  Transaction.setPriceClient(this.transaction, this.transaction.new PriceChangeRequestClient());
               }

               Transaction.getPriceClient(this.transaction).request();
            }
         }

         // Runs for every new text, accepted or rejected, but not for text equal to acceptedText.
         Transaction.scrollKeyboardOf(this.transaction);
      }
   }
}
