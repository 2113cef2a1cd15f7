package unnamed;

import android.view.View;

import com.evtanix.android.component.PrewraningAddCondition;

public class PrewraningAddConditionListener extends SoftKeyboardManager.ImeActionAdapter 
{
   final PrewraningAddCondition	condition;
   
   public PrewraningAddConditionListener( PrewraningAddCondition condition )
   {
      super();
      this.condition = condition;
   }
   
   @Override
   public void onKeyAction(int actionId, View v) {
       PrewraningAddCondition.onKeyboardAction(this.condition,actionId, v);
   }
   
   @Override
   public void onFocusChanged(View view, boolean flag) {
       // Keeps the base adapter's focus handling before recording the state.
       super.onFocusChanged(view, flag);
       // Only gaining focus sets the flag; losing focus never clears it here.
       if (flag) {
           PrewraningAddCondition.setInputFocused(this.condition,true);
       }

   }
   
   
}
