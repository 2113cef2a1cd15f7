/*
 * Keyboard listener for the add-condition screen. When the keyboard shows for a field, it switches
 * on that field's condition check and scrolls the field into view. When the keyboard is dismissed,
 * the scroll is reset.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.plat.android.R;
import android.view.View;

import com.evtanix.android.component.PrewarningCondition;
import com.evtanix.android.component.PrewraningAddCondition;
import com.evtanix.android.view.HXSwitchButton;

public class ConditionItemListener implements SoftKeyboard.OnKeyboardListener {

   final PrewraningAddCondition condition;
   
   public ConditionItemListener(PrewraningAddCondition condition) {
      this.condition = condition;
   }

    @Override
    public void onKeyBoardShow(int keyCode, View view) { 
       if(PrewraningAddCondition.getConditions(condition) != null){
          // Linear scan in which each condition's EditText is compared with the focused view by
          // equals. Only the first match has its switch checked, because of the break. A null list
          // skips the scan.
          for(int k=0;k<PrewraningAddCondition.getConditions(condition).size();k++){
             if(view.equals(((PrewarningCondition) PrewraningAddCondition.getConditions(condition).get(k)).getEditText())){
                ((HXSwitchButton)(((PrewarningCondition) PrewraningAddCondition.getConditions(condition).get(k)).findViewById(R.id.check_condition))).setChecked(true);
                break;
             }
          }
       }
        
        // A scroll base of 0 means none has been recorded yet. The content layout's height is
        // captured on the first keyboard show and kept after that.
        if(PrewraningAddCondition.getScrollBase(condition)==0){
           PrewraningAddCondition.setScrollBase(condition, PrewraningAddCondition.getContentLayout(condition).getHeight());
        }
        PrewraningAddCondition.scrollToFocus(condition,view);
    }

    @Override
    public void onKeyBoardDismiss(int keyCode, View view) {
        PrewraningAddCondition.resetScroll(condition);
    }

}
