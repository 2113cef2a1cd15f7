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
		// what == 1 and what == 3 show "--" for a null obj. what == 2 formats the value, using an
		// empty string for null. Other codes are ignored.
		if (msg.what == 1) {
			HangQingHGTTitle.getFirstValueView(title).setText(
					msg.obj == null ? "--" : "" + msg.obj);
		} else if (msg.what == 2) {
			HangQingHGTTitle.getSecondValueView(title).setText(HangQingHGTTitle.formatValue(title, msg.obj == null ? ""
					: msg.obj.toString()));
		} else if (msg.what == 3) {
			HangQingHGTTitle.getThirdValueView(title).setText(
					msg.obj == null ? "--" : "" + msg.obj);
		}
	}
}
