/*
 * Posts a new comment: after the enabled-view and ConditionCheck gates, it reads the post popup's
 * text and asks LgtContent to request a nickname if none is set. It then sends the text as a
 * what=10 Message to the comment handler and finally hides the keyboard and closes the popup.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.evtanix.android.lgt.LgtContent;

public class SendCommentListener implements View.OnClickListener {
	
	final LgtContent content;
	
	public SendCommentListener(LgtContent content) {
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
		String content_ = null;
		if (LgtContent.getPostPopup(content) != null) {
			content_ = LgtContent.getPostPopup(content).getInputText();
		}
		// A missing popup leaves null text, which isEmpty rejects; any failure here toasts and
		// leaves the popup open with its input.
		if (LgtContent.getCommentHandler(content) == null
				|| TextUtils.isEmpty(content_)) {
			LgtContent.showToast(content, content.getResources().getString(2131167169));
			return;
		}
		LgtContent.requestNickNameIfEmptyOf(content);
		Message msg = Message.obtain();
		msg.what = 10;
		msg.obj = content_;
		LgtContent.getCommentHandler(content).sendMessage(msg);
		if (LgtContent.getPostPopup(content) != null) {
			LgtContent.getPostPopup(content).hideKeyboard();
			LgtContent.getPostPopup(content).dismiss();
		}
	}

}
