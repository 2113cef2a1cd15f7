/*
 * Confirm button of a dialog. For request code 3026 it marks the setting as confirmed and opens
 * frame 2917 in place of the old one. For any other code it clears the flag. In both cases the
 * dialog is then dismissed if it is not null.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.hkustrade.HkUsSalesSetting;
import com.evtanix.middleware.MiddlewareProxy;

public class SalesConfirmClickListener implements View.OnClickListener{

    final
    HkUsSalesSetting setting;
    final int requestCode;
    final Dialog dialog;
    
    public SalesConfirmClickListener( HkUsSalesSetting setting, int requestCode, 
    		Dialog dialog ){
        this.setting = setting;
        this.requestCode = requestCode;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
    	if(this.requestCode == 3026){
			// 标记为已确认，并跳转到2917页面
			HkUsSalesSetting.setConfirmed(setting, true);
			EQGotoFrameAction request = new EQGotoFrameAction(0,
					2917);
			request.setParam(new EQParam(0, Integer.valueOf(-1)));
			// Opens page 2917 with a runtime parameter of -1 as a new instance.
			request.setReplaceOld(
					true);
			MiddlewareProxy.executorAction(request);
		}else{
			HkUsSalesSetting.setConfirmed(setting, false);
		}
    	// If SalesDismissListener is the dialog's dismiss listener, it reads the confirmed flag,
    	// so the flag is set above, before dismiss.
    	if(dialog != null ){
    		dialog.dismiss();
    	}
    }
}
