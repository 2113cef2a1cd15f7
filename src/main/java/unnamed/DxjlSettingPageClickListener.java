/*
 * Handles the done click on a DxjlSettingPage: it logs the click under a fixed tag, saves the
 * page's settings, then asks the middleware for a back action.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.action.EQBackAction;
import android.view.View;

import com.evtanix.android.component.DxjlSettingPage;
import com.evtanix.middleware.MiddlewareProxy;

public class DxjlSettingPageClickListener implements View.OnClickListener {
	final DxjlSettingPage page;
	public DxjlSettingPageClickListener(DxjlSettingPage page) {
		this.page = page;
	}
	@Override
	public void onClick(View v) {
		HexinCBASUtil.logClick("wancheng");
		// Settings are saved before the back action runs, so they are stored before the page is
		// left.
		DxjlSettingPage.saveSettingsFor(page);
		EQBackAction request = new EQBackAction(1);
		MiddlewareProxy.executorAction(request);
	}
}
