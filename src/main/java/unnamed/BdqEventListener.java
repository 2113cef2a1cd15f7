/*
 * Forwards events from the custom soft keyboard to an RzrqJcBdq page. IME actions, key presses and
 * focus changes go to the page's own handlers, and special keys are ignored. A click on the page's
 * search input hides the search panel and shows the result layout.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.evtanix.android.weituo.rzrq.RzrqJcBdq;

public class BdqEventListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener{
   final RzrqJcBdq bdq;

   public BdqEventListener(RzrqJcBdq rzrqJcBdq) {
      this.bdq = rzrqJcBdq;
   }
   @Override
   public void onHexinImeAction(int actionId,View view) {
      bdq.handleOnImeActionEvent(actionId,view);
   }

   @Override
   public boolean onHexinKey(View view, int keyCode, KeyEvent event) {
     return bdq.handleOnKeyEvent(view,keyCode,event);
   }

   @Override
   public void onHexinFocusChange(View view, boolean hasFocus) {
      bdq.handleOnFocusChangeEvent(view,hasFocus);
   }

   @Override
   public void onHexinSpecialKey(int actionId, View view, int[] keyCodes) {

   }

   @Override
   public void onHexinClick(View view) {
      // The identity check limits this to the page's own search input; clicks on any other
      // EditText do nothing.
      if (view instanceof EditText && view == RzrqJcBdq.getSearchInput(bdq)) {
         RzrqJcBdq.getSearchPanel(bdq).setVisibility(View.GONE);
         RzrqJcBdq.getResultLayout(bdq).setVisibility(View.VISIBLE);
      }
   }

}
