/*
 * View click listener that sends a goto-frame action to frame 5001 whatever was clicked; the held
 * ItemHolder is never consulted.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.component.qs.xinan.JDZWdjdzXiNan;
import com.evtanix.middleware.MiddlewareProxy;

public class JdzOpenClickListener implements View.OnClickListener{

	final JDZWdjdzXiNan.ItemHolder holder;

	public JdzOpenClickListener(JDZWdjdzXiNan.ItemHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 5001));
	}
}
