/*
 * Watches the feedback text box. Non-empty text enables sending and, when search is on, schedules
 * a search for the derived key 500 ms later, dropping any search still pending. Empty text drops
 * pending searches, enables sending only if an attachment exists, and shows the default items.
 */
package unnamed;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.component.FeedBackSendPage;

public class FeedBackSendPageTextWatcher implements TextWatcher {
	private final FeedBackSendPage page;

	public FeedBackSendPageTextWatcher(FeedBackSendPage page) {
		this.page = page;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void afterTextChanged(Editable s) {
		if (s != null && s.length() > 0) {
			if (FeedBackSendPage.getHandler(this.page) != null) {
				// Removing message 4 first debounces typing: text entered at 0 ms and more at 300
				// ms leave a single search, sent at 800 ms with the later key.
				FeedBackSendPage.getHandler(this.page).removeMessages(4);
				if (FeedBackSendPage.isSearchEnabled(this.page)) {
					final String key = FeedBackSendPage.getSearchKey(this.page, s);
					// A null key schedules nothing, but the pending search has already been
					// removed above.
					if (key != null) {
						Message msgToSend = FeedBackSendPage.getHandler(this.page).obtainMessage(4, key);
						FeedBackSendPage.getHandler(this.page).sendMessageDelayed(msgToSend, 500L);
					}
				}
			}
			// Any non-empty text enables sending, even when the handler is null.
			FeedBackSendPage.setSendButtonEnabled(this.page, true);
		} else {
			if (FeedBackSendPage.hasAttachment(this.page)) {
				FeedBackSendPage.setSendButtonEnabled(this.page, true);
			} else {
				FeedBackSendPage.setSendButtonEnabled(this.page, false);
			}
			if (FeedBackSendPage.getHandler(this.page) != null) {
				FeedBackSendPage.getHandler(this.page).removeMessages(4);
			}
			// Clearing the text restores the default list, as FeedBackSendResetClickListener does,
			// but leaves the search flag as it is.
			FeedBackSendPage.showItems(this.page, FeedBackSendPage.getDefaultItems(this.page));
		}
	}
}
