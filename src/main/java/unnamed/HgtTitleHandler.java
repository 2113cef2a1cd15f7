package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.hangqing.HangQingHGTTitle;

/**
 * 根据消息更新标题栏文字
 * 
 */
public class HgtTitleHandler extends Handler {
	final HangQingHGTTitle title;

	public HgtTitleHandler(HangQingHGTTitle title) {
		super();
		this.title = title;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// what == 1 (value) and what == 3 (time) show "--" for a null obj. what == 2 formats the status, using an
		// empty string for null. Other codes are ignored.
		if (msg.what == 1) {
			HangQingHGTTitle.accessValueView(title).setText(
					msg.obj == null ? "--" : "" + msg.obj);
		} else if (msg.what == 2) {
			HangQingHGTTitle.accessStatusView(title).setText(HangQingHGTTitle.accessTradeDayText(title, msg.obj == null ? ""
					: msg.obj.toString()));
		} else if (msg.what == 3) {
			HangQingHGTTitle.accessTimeView(title).setText(
					msg.obj == null ? "--" : "" + msg.obj);
		}
	}
}
