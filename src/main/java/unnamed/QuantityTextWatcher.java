/*
 * Checks the days typed on the RzrqHyzqApply page after each edit. A value from 1 to the page's
 * maximum days is stored as the page's amount. Any other value shows a toast naming the maximum
 * and marks the page invalid, and an empty field sets the hint view to "--".
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Toast;

import com.evtanix.android.weituo.component.rzrq.RzrqHyzqApply;

public class QuantityTextWatcher implements TextWatcher {
   final RzrqHyzqApply apply;

   public QuantityTextWatcher(RzrqHyzqApply rzrqHyzqApply) {
      this.apply = rzrqHyzqApply;
   }

   @Override
   public void onTextChanged(CharSequence charSequence, int n, int n1, int n2) {
   }

   @Override
   public void beforeTextChanged(CharSequence charSequence, int n, int n1, int n2) {
   }

   @Override
   public void afterTextChanged(Editable editable) {
      if (editable != null) {
         String string = editable.toString();
         if (!TextUtils.isEmpty(string)) {
            // Non-digit text or values beyond int range throw NumberFormatException, which is
            // treated as an out-of-range value here.
            int i;
            try {
               i = Integer.parseInt(string);
            } catch (NumberFormatException e) {
               i = 0;
            }
            // With max days 30, "0" and "31" fail, "15" passes and is stored, and unparsable text,
            // having become 0, fails as well.
            if (i <= 0 || i > RzrqHyzqApply.getMaxDays(apply)) {
               Toast.makeText(apply.getContext(), apply.getResources().getString(2131168124) + RzrqHyzqApply.getMaxDays(apply) + "天", Toast.LENGTH_SHORT).show();
               RzrqHyzqApply.setValid(apply, false);
               return;
            }
            // Only values that pass the range check reach the page's amount.
            RzrqHyzqApply.setAmount(apply, i);
         } else {
            RzrqHyzqApply.getHintView(apply).setText("--");
         }
      }
   }
}
