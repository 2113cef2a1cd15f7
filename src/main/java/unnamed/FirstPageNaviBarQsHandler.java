/*
 * Handler for the first-page navigation bar. Message 0 sets the action bar title, and message 1
 * shows a single-button notice dialog with fixed Chinese title, text and button label, whose
 * confirm button closes it. Other codes are ignored.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.evtanix.android.component.FirstPageNaviBarQs;

public class FirstPageNaviBarQsHandler extends Handler {
	final FirstPageNaviBarQs qs;
	public FirstPageNaviBarQsHandler(FirstPageNaviBarQs qs) {
		this.qs = qs;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			this.qs.setActionBarTitle();
			break;
		case 1:
			Context context = qs.getContext();
			String title = "提示";
			String button = "确定";
			String message = "已经退出登录";
			final Dialog dialog = DialogFactory.createSingleButtonDialog(context, title, message, button);
			// The button is looked up by resource ID in the dialog's views; if the layout lacks
			// it, findViewById returns null and setting the listener throws.
			Button buttonConfirm = (Button) dialog.findViewById(2131559040);
			buttonConfirm.setOnClickListener(new FirstPageNaviBarQsDismissListener(this, dialog));
			dialog.show();
			break;
		default:
			break;
		}
	}
}
