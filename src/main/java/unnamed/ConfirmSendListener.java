/*
 * Confirms a nickname entry: after the enabled-view and ConditionCheck gates, it reads the
 * nickname popup's text, posts it as a what=18 Message to the content's comment handler, then
 * hides the keyboard and dismisses the popup. Each failed gate shows a toast and stops.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.evtanix.android.lgt.LgtContent;

public class ConfirmSendListener implements View.OnClickListener {
	
	final LgtContent content;
	
	public ConfirmSendListener(LgtContent content) {
		this.content = content;
	}

	@Override
	public void onClick(View v) {
		if (!v.isEnabled()) {
			return;
		}
		if (!ConditionCheck.check()) {
			LgtContent.showToast(content, content.getResources().getString(2131167489));
			return;
		}
		String nickName = null;
		if (LgtContent.getNickNamePopup(content) != null) {
			nickName = LgtContent.getNickNamePopup(content).getInputText();
		}
		// Without a popup, nickName stays null, and TextUtils.isEmpty treats null as empty, so
		// this branch also covers that case and keeps any open popup in place.
		if (LgtContent.getCommentHandler(content) == null
				|| TextUtils.isEmpty(nickName)) {
			LgtContent.showToast(content, content.getResources().getString(2131167166));
			return;
		}
		Message msg = Message.obtain();
		msg.what = 18;
		msg.obj = nickName;
		LgtContent.getCommentHandler(content).sendMessage(msg);
		if (LgtContent.getNickNamePopup(content) != null) {
			LgtContent.getNickNamePopup(content).hideKeyboard();
			LgtContent.getNickNamePopup(content).dismiss();
		}
	}

}
