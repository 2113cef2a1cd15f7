/*
 * Keyboard listener for the condition page's soft keyboard. It forwards IME actions to the page
 * and records when an input gains focus.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;

import android.view.View;

import com.evtanix.android.component.PrewraningAddCondition;

public class PrewraningAddConditionListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener 
{
   final PrewraningAddCondition	condition;
   
   public PrewraningAddConditionListener( PrewraningAddCondition condition )
   {
      super();
      this.condition = condition;
   }
   
   @Override
   public void onHexinImeAction(int actionId, View v) {
       // The action id and source view are passed through unchanged.
       PrewraningAddCondition.onKeyboardAction(this.condition,actionId, v);
   }
   
   @Override
   public void onHexinFocusChange(View view, boolean flag) {
       // The base handling always runs first. Losing focus changes nothing on the page.
       super.onHexinFocusChange(view, flag);
       if (flag) {
           PrewraningAddCondition.setInputFocused(this.condition,true);
       }

   }
   
   
}
