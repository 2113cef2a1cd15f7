/*
 * Sends a reply: after the same enabled-view and ConditionCheck gates as the other send listeners,
 * it reads both the typed text and the reply target from the comment popup. It checks both, plus
 * the comment handler, then logs a CBAS action, requests a nickname if missing, and posts the
 * target as a what=11 Message.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.evtanix.android.lgt.LgtContent;

public class SendReplyListener implements View.OnClickListener {
	
	final LgtContent content;
	
	public SendReplyListener(LgtContent content) {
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
		ReplyModel.ReplyTarget replyTarget = null;
		String content_ = null;
		if (LgtContent.getCommentPopup(content) != null) {
			content_ = LgtContent.getCommentPopup(content)
					.getInputText();
			replyTarget = LgtContent.getCommentPopup(content)
					.getReplyTarget();
		}
		if (replyTarget == null || LgtContent.getCommentHandler(content) == null
				|| TextUtils.isEmpty(content_)) {
			LgtContent.showToast(content, content.getResources().getString(2131167169));
			return;
		}
		HexinCBASUtil.sendStandardFunctionActionCbas(1, "fenshi_lungu.pinglun",
				LgtContent.getRuntimeParam(content), false);
		LgtContent.requestNickNameIfEmptyOf(content);
		// The text is written onto the target object itself, so the handler receives one object
		// carrying both the target and its content.
		replyTarget.content = content_;
		Message msg = Message.obtain();
		msg.what = 11;
		msg.obj = replyTarget;
		LgtContent.getCommentHandler(content).sendMessage(msg);
		// The popup is closed only after the message is queued, so a failed check earlier leaves
		// the typed reply in place.
		if (LgtContent.getCommentPopup(content) != null) {
			LgtContent.getCommentPopup(content).hideKeyboard();
			LgtContent.getCommentPopup(content).dismiss();
		}
	}

}
