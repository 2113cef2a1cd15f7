/*
 * Send button handler for the feedback page, which does nothing when the content is null or empty.
 * Otherwise it requires a 40-second gap since the stored last send time, checks the network, and
 * then sends the content and parameters, with the attachment if there is one and without it if
 * not. It then disables the send button.
 */
package unnamed;

import com.evtanix.util.config.SPConfig;
import android.content.Context;
import android.view.View;

import com.evtanix.android.component.FeedBackSendPage;
import com.evtanix.plat.android.HexinApplication;

public class FeedBackSendClickListener implements View.OnClickListener {
	final FeedBackSendPage page;
	public FeedBackSendClickListener(FeedBackSendPage page) {
		this.page = page;
	}

	public void onClick(View arg0) {
		if (FeedBackSendPage.getContent(this.page) != null && 
				!"".equals(FeedBackSendPage.getContent(this.page))) {
			long currentTime = System.currentTimeMillis();
			Context context = HexinApplication.getInstance();
			long lastSendTime = SPConfig.getLongSPValue(
					context, "sp_feedback_table", 
					"sp_key_feedback_send_time");
			// Example: a last send at 100000 ms and a click at 130000 ms give 30000 < 40000, so
			// the toast shows and nothing is sent; at 145000 ms the gap is 45000 and sending goes
			// ahead. A stored value of 0 or less skips the check.
			if (lastSendTime > 0 && 40000 > currentTime - lastSendTime) {
				ToastWindow.makeToast(this.page.getContext(), 
						this.page.getContext().getResources().getString(2131166204), 
						2000, 3).show();
			} else if (LoginChecker.isNetworkConnected()) {
				if (FeedBackSendPage.hasAttachment(this.page)) {
					FeedBackManager.getInstance().sendFeedbackWithFile(FeedBackSendPage.getAttachmentPath(this.page), "file", 
							FeedBackSendPage.getContent(this.page), 
							FeedBackSendPage.getSendParam(this.page));
				} else {
					// prepareSend is called only on the path without an attachment, before the
					// content and parameters are read for sending.
					FeedBackSendPage.prepareSend(this.page);
					FeedBackManager.getInstance().sendFeedback(FeedBackSendPage.getContent(this.page), 
							FeedBackSendPage.getSendParam(this.page));
				}
				// Disabled after either send path; FeedBackSendPageTextWatcher turns it back on at
				// the next text change.
				FeedBackSendPage.setSendButtonEnabled(this.page, false);
			} else {
				// Reached only when there is content but no network connection.
				ToastWindow.makeToast(this.page.getContext(), 
						this.page.getContext().getResources().getString(2131166202), 
						2000, 3).show();
			}
		}
	}
}
