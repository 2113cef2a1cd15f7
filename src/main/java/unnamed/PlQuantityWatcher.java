/*
 * Validates the days typed into one row of the RzrqHyzqApplyPL grid. It stores the parsed value in
 * that row's item, shows or hides the row's error icon and hint, and recomputes the row's fee from
 * its contract amount. The page handler then gets message 2 when the value is in range and 7
 * otherwise; an empty field resets days to 0, clears the error views and also sends 7.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.weituo.component.rzrq.RzrqHyzqApplyPL;

class PlQuantityWatcher implements TextWatcher {
   final PlGridAdapter adapter;
   final int position;
   final ImageView errorIcon;
   final TextView hintText;

   PlQuantityWatcher(PlGridAdapter plGridAdapter, int n, ImageView imageView, TextView textView) {
      this.adapter = plGridAdapter;
      this.position = n;
      this.errorIcon = imageView;
      this.hintText = textView;
   }

   @Override
   public void beforeTextChanged(CharSequence charSequence, int n, int n1, int n2) {
   }

   @Override
   public void onTextChanged(CharSequence charSequence, int n, int n1, int n2) {
   }

   @Override
   public void afterTextChanged(Editable editable) {
      String str = editable.toString();
      if (str != null && !"".equals(str)) {
         try {
            // The value is stored before the range check, so out-of-range days stay in the item
            // too. With max days 30, typing 45 stores 45, shows the error, sends 7, and still
            // computes the fee for 45.
            RzrqHyzqApplyPL.getItems(adapter.applyPage)[position].days = Integer.parseInt(str);
            if (RzrqHyzqApplyPL.getItems(adapter.applyPage)[position].days < 0 || RzrqHyzqApplyPL.getItems(adapter.applyPage)[position].days > RzrqHyzqApplyPL.getMaxDays(adapter.applyPage)) {
               setErrorState(true);
               RzrqHyzqApplyPL.getHandler(adapter.applyPage).sendEmptyMessage(7);
            } else {
               setErrorState(false);
               RzrqHyzqApplyPL.getHandler(adapter.applyPage).sendEmptyMessage(2);
            }

            RzrqHyzqApplyPL.getItems(adapter.applyPage)[position].fee = RzrqHyzqApplyPL.calculateFee(RzrqHyzqApplyPL.getItems(adapter.applyPage)[position].contractAmount, RzrqHyzqApplyPL.getItems(adapter.applyPage)[position].days);
         } catch (NumberFormatException numberFormatException) {
            numberFormatException.printStackTrace();
         }

      } else {
         setErrorState(false);
         RzrqHyzqApplyPL.getItems(adapter.applyPage)[position].days = 0;
         RzrqHyzqApplyPL.getHandler(adapter.applyPage).sendEmptyMessage(7);
      }
   }

   /**
    * Visibility 0 is VISIBLE and 4 is INVISIBLE, so the hidden error views still keep their layout
    * space.
    */
   private void setErrorState(boolean errorState) {
      if (errorState) {
         errorIcon.setVisibility(0);
         hintText.setVisibility(0);
      } else {
         errorIcon.setVisibility(4);
         hintText.setVisibility(4);
      }

   }
}
