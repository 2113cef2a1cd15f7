/*
 * Updates the title bar on the handler's thread. Message 1 refreshes it from a table struct,
 * message 2 formats its object as text for the value view (null becomes an empty string), and
 * other codes do nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.hangqing.HangQingGGTTitle;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

/**
 * 消息接收机制，用于更新界面
 * 
 */
public class GgtTitleHandler extends Handler {
	final HangQingGGTTitle title;

	public GgtTitleHandler(HangQingGGTTitle title) {
		super();
		this.title = title;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			HangQingGGTTitle.updateByTable(title, (StuffTableStruct) msg.obj);
		} else if (msg.what == 2) {
			HangQingGGTTitle.getValueView(title).setText(HangQingGGTTitle.formatValue(title, msg.obj == null ? ""
					: msg.obj.toString()));
		}
	}
}
