/*
 * Watches a text field of the older transaction screen and stores its content as the pending code.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.TransactionOld;

public class OldTransactionTextWatcher implements TextWatcher {
   final TransactionOld transaction;

   public OldTransactionTextWatcher(TransactionOld transaction) {
      this.transaction = transaction;
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      // This runs before the edit is applied, so the stored value is the text as it was before the
      // change, not the new text.
      TransactionOld.setPendingCode(this.transaction, s.toString());
   }

   @Override
   public void afterTextChanged(Editable s) {
   }
}
