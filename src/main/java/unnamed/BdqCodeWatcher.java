/*
 * Drives the keyword search of an RzrqJcBdq page from its search input. The text before each edit
 * is stored as the keyword. After the edit, the new length decides what happens: clearing the
 * field resets the search panel with an empty query, and reaching six characters posts a search
 * message with type 2.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.rzrq.RzrqJcBdq;

public class BdqCodeWatcher implements TextWatcher {
   final RzrqJcBdq bdq;

   public BdqCodeWatcher(RzrqJcBdq rzrqJcBdq) {
      this.bdq = rzrqJcBdq;
   }

   @Override
   public void onTextChanged(CharSequence charSequence, int n, int n1, int n2) {
   }

   @Override
   public void beforeTextChanged(CharSequence charSequence, int n, int n1, int n2) {
      RzrqJcBdq.setKeyword(bdq, charSequence.toString());
   }

   @Override
   public void afterTextChanged(Editable editable) {
      if (RzrqJcBdq.getSearchInput(bdq).getText() != null) {
         String str = RzrqJcBdq.getSearchInput(bdq).getText().toString();
         // Any length under 6 re-arms the ignore flag, so a later edit that reaches exactly 6
         // posts one search. The flag is then cleared, so further edits at length 6 post nothing
         // until the text drops below 6 again.
         if (str.length() < 6) {
            RzrqJcBdq.setIgnoreTextChange(bdq, true);
         }
         if (RzrqJcBdq.hasText(bdq) && str.length() == 0 && RzrqJcBdq.isIgnoreTextChange(bdq)) {
            RzrqJcBdq.setHasText(bdq, false);
            RzrqJcBdq.tryShowSearchPanel(bdq, true);
            RzrqJcBdq.sendKeywordQuery(bdq, "");
            RzrqJcBdq.getUiHandler(bdq).postDelayed(new BdqHideKeyboardTask(this), 500L);
         } else if (str.length() == 6 && RzrqJcBdq.isIgnoreTextChange(bdq)) {
            RzrqJcBdq.setIgnoreTextChange(bdq, false);
            RzrqJcBdq.postSearchMessage(bdq, str, 2);
         }
      }
   }
}
