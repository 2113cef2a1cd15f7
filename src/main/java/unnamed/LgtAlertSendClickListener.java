/*
 * Sends the typed comment from the alert content. It requires a logged-in user and takes the
 * ReplyTarget stored as the edit text's tag. It puts the text into that target, posts message 11
 * to the local handler, and then hides the input.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.evtanix.android.lgt.LgtAlertContent;

public class LgtAlertSendClickListener implements View.OnClickListener {
    final LgtAlertContent content;

    public LgtAlertSendClickListener(LgtAlertContent content) {
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        // Login is checked through the content.
        if (!LgtAlertContent.isLoggedIn(content)) {
            LgtAlertContent.showMessage(content, content.getResources().getString(R.string.lgt_to_be_login));
            return;
        }
        if (LgtAlertContent.getEditText(content) != null) {
            Object obj = LgtAlertContent.getEditText(content).getTag();
            // A missing tag, empty text or missing local handler all fall through to the failure
            // message below.
            if (obj != null) {
                ReplyModel.ReplyTarget target = (ReplyModel.ReplyTarget) obj;
                String toSend = LgtAlertContent.getEditText(content).getText().toString();
                if (LgtAlertContent.getLocalHandler(content) != null && !TextUtils.isEmpty(toSend)) {
                    // The target is changed in place, so the tag object itself now carries the
                    // text.
                    target.content = toSend;
                    Message msg = Message.obtain();
                    msg.what = 11;
                    msg.obj = target;
                    LgtAlertContent.getLocalHandler(content).sendMessage(msg);
                    LgtAlertContent.setInputShowing(content, false);
                    return;
                }
            }
            LgtAlertContent.showMessage(content, this.content.getResources().getString(R.string.lgt_to_post_comment_fail_noticy));
        }
    }
}
