/*
 * On dismiss, it logs one event and opens frame 2628 in place of the old one, unless this was a
 * confirmed 3026 request. It then clears the confirmed flag.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.content.DialogInterface;

import com.evtanix.android.weituo.hkustrade.HkUsSalesSetting;
import com.evtanix.middleware.MiddlewareProxy;

public class SalesDismissListener implements DialogInterface.OnDismissListener{

    final
    HkUsSalesSetting setting;
    final int requestCode;
    
    public SalesDismissListener( HkUsSalesSetting setting, int requestCode ){
        this.setting = setting;
        this.requestCode = requestCode;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
    	HexinCBASUtil.log(2906, 0);
    	// 未经确认而关闭时跳转到2628页面
    	if (requestCode != 3026 || !HkUsSalesSetting.isConfirmed(setting)) {
			EQGotoFrameAction action = new EQGotoFrameAction(
					1, 2628);
			action.setReplaceOld(
					true);
			MiddlewareProxy.executorAction(action);
		}
		// The flag is reset after the check, so a confirmation counts only for the single dismiss
		// that follows it.
		HkUsSalesSetting.setConfirmed(setting, false);
  }
}
