/*
 * Click listener that turns push on. It writes true under open_push in the push_setting.dat
 * preferences, asks the PushController singleton to sync, then closes the dialog.
 */
package unnamed;

import com.evtanix.util.config.SPConfig;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.PrewraningAddCondition;

public class EnablePushClick implements View.OnClickListener {

   final PrewraningAddCondition condition;
   final Dialog dialog;
   public EnablePushClick(PrewraningAddCondition condition, Dialog dialog) {
      this.condition = condition;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View v) {
      SPConfig.saveBooleanSPValue(condition.getContext(), "push_setting.dat", "open_push", true);
      PushController.getInstance().syncPushState();
      // A null dialog is allowed. The setting is still saved and synced, and only the dismiss step
      // is skipped.
      if(dialog != null){
         dialog.dismiss();
      }
   }
}
