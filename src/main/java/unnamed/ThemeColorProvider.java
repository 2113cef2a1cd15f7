/*
 * Gives the soft keyboard a text colour and a background drawable for view type 100001, choosing
 * resources by whether the transaction's form is valid and, for the background, by whether auto
 * refresh is on. Every other type gets -1.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.Transaction;

public class ThemeColorProvider implements HexinCommonSoftKeyboard.HexinSoftKeyboardThemeCallBack {
   final Transaction transaction;

   public ThemeColorProvider(Transaction transaction) {
      this.transaction = transaction;
   }

   @Override
   public int getViewTextColor(int type) {
      // -1 stays the result for every type other than 100001.
      int color = -1;
      if (type == 100001) {
         if (Transaction.isFormValid(this.transaction)) {
            color = ThemeManager.getColor(this.transaction.getContext(), 2131493501);
         } else {
            color = ThemeManager.getColor(this.transaction.getContext(), 2131493393);
         }
      }

      return color;
   }

   @Override
   public int getViewBackgoundDrawableRes(int type) {
      // There are three backgrounds: valid with auto refresh, valid without it, and invalid
      // whatever the auto-refresh state.
      int drawableRes = -1;
      if (type == 100001) {
         if (Transaction.isFormValid(this.transaction)) {
            if (Transaction.isAutoRefresh(this.transaction)) {
               drawableRes = ThemeManager.getDrawableRes(this.transaction.getContext(), 2130838486);
            } else {
               drawableRes = ThemeManager.getDrawableRes(this.transaction.getContext(), 2130838497);
            }
         } else {
            drawableRes = ThemeManager.getDrawableRes(this.transaction.getContext(), 2130840086);
         }
      }

      return drawableRes;
   }

   // The keyboard reads no background colour from this provider; -1 gives none.
   @Override
   public int getViewBackgoundColor(int type) {
      return -1;
   }
}
