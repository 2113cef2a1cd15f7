/*
 * Click handler that builds a goto action for frame 2305. Its parameter is the setting page's
 * selected value boxed as an Integer, and the action is handed to the middleware.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.component.ParamSetting;
import com.evtanix.middleware.MiddlewareProxy;

public class ParamSettingClickListener implements View.OnClickListener 
{
   final ParamSetting	setting;
   
   public ParamSettingClickListener( ParamSetting setting )
   {
      this.setting = setting;
   }
   
   public void onClick(View clickView) {
       EQGotoFrameAction action = new EQGotoFrameAction(1, 2305);
       action.setParam(new EQGotoParam(0, Integer.valueOf(ParamSetting.getSelectedValue(this.setting))));
       MiddlewareProxy.executorAction(action);
   }

   
}
