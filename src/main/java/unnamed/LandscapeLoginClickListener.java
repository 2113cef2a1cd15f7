/*
 * Login click: records a behaviour string made of the table's event prefix plus ".login", then
 * dispatches an EQGotoActivityAction.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoActivityAction;
import android.view.View;

import com.evtanix.android.component.hangqing.HangQingSelfcodeTableLandscape;
import com.evtanix.middleware.MiddlewareProxy;

public class LandscapeLoginClickListener implements View.OnClickListener {

	public void onClick(View v) {
		// String.valueOf turns a prefix "p" into "p.login" and a null prefix into "null.login".
		MiddlewareProxy.saveBehaviorStr((new StringBuilder(String.valueOf(HangQingSelfcodeTableLandscape.getCbasPrefix(landscape)))).append(".login").toString());
		MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 0, false));
	}
	
	final HangQingSelfcodeTableLandscape landscape;
	
	public LandscapeLoginClickListener(HangQingSelfcodeTableLandscape land) {
		landscape = land;
	}
}
