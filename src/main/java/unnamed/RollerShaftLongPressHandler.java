/*
 * Each message looks up the item under the list's stored touch point and passes it, with the
 * pressed position, to the list's callback.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.evtanix.android.component.hangqing.qiquan.RollerShaftExpandableListView;
import com.evtanix.android.component.hangqing.qiquan.RollerShaftItemLineView;

/**
 * Dispatches delayed click (1) and long click (2) events to the item under the touch point.
 */
public class RollerShaftLongPressHandler extends Handler {
	private final RollerShaftExpandableListView view;
	
	public RollerShaftLongPressHandler(final RollerShaftExpandableListView view, final Looper looper) {
		super(looper);
		this.view = view;
	}
	
	public void handleMessage(Message msg) {
		// The lookup runs for every message code, and it uses the touch point as stored when the
		// message is handled, not when it was sent.
		View itemView = this.view.getViewByXY(RollerShaftExpandableListView.getTouchPoint(this.view));
		switch (msg.what) {
		default:
			break;
		case 1:
			if (itemView instanceof RollerShaftItemLineView) {
				RollerShaftExpandableListView.getCallback(this.view).onClick(
						RollerShaftExpandableListView.getPressedPosition(this.view), (RollerShaftItemLineView) itemView);
			}
			break;
		case 2:
			// The flag is set before the callback runs, so it is already true during onLongClick.
			RollerShaftExpandableListView.setLongPressed(this.view, true);
			// The flag is cleared again when no line item is under the point or the callback
			// returns false, so it stays true only when the long click is accepted.
			if (!(itemView instanceof RollerShaftItemLineView)
					|| !RollerShaftExpandableListView.getCallback(this.view).onLongClick(
							RollerShaftExpandableListView.getPressedPosition(this.view), 
							(RollerShaftItemLineView) itemView)) {
				RollerShaftExpandableListView.setLongPressed(this.view, false);
			}
			break;
		}
	}
}
