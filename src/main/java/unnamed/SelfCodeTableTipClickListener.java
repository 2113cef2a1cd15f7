/*
 * Tip click handler whose only effect is dispatching navigation to frame 2228 through
 * MiddlewareProxy; it does no logging and changes no view.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.component.hangqing.HangQingSelfCodeTableContainer;
import com.evtanix.middleware.MiddlewareProxy;

public class SelfCodeTableTipClickListener implements View.OnClickListener {

	public void onClick(View v) {
		MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2228));
	}
	
	final HangQingSelfCodeTableContainer container;
	
	public SelfCodeTableTipClickListener(HangQingSelfCodeTableContainer cont) {
		container = cont;
	}
}
