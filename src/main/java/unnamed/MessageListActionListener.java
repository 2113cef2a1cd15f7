/*
 * Dialog button handler for MessageListQs that jumps to a non-zero frame code; for 2602 it also
 * attaches a goto parameter of type 5 holding 5000.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.content.DialogInterface;

import com.evtanix.android.component.qs.xinan.MessageListQs;
import com.evtanix.middleware.MiddlewareProxy;

public class MessageListActionListener implements DialogInterface.OnClickListener{
	final MessageListQs page;
	private final int actionCode;

	public MessageListActionListener(MessageListQs page, int actionCode) {
		this.page = page;
		this.actionCode = actionCode;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A zero code makes this click do nothing.
		if (actionCode != 0) {
			EQGotoFrameAction actionRequest2 = new EQGotoFrameAction(0, actionCode);
			if (2602 == actionCode) {
				actionRequest2.setParam(new EQGotoParam(5, Integer.valueOf(5000)));
			}
			MiddlewareProxy.executorAction(actionRequest2);
		}
	}
}
