/*
 * Handles results on the feedback list page. Code 1 stores the list sent with the message,
 * refreshes the list and records the current time under a shared-preferences key; code 2 refreshes
 * with whatever list the page already has. These match the codes FeedBackListFetchTask sends.
 */
package unnamed;

import com.evtanix.util.config.SPConfig;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.FeedBackListPage;

import java.util.List;

public class FeedBackListPageHandler extends Handler {
	private final FeedBackListPage page;
	
	public FeedBackListPageHandler(FeedBackListPage page) {
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			final List list = (List) msg.obj;
			FeedBackListPage.setTypeList(this.page, list);
			FeedBackListPage.refreshList(this.page);
			
			final Context context = this.page.getContext();
			// The stored time is when this message was handled, in epoch milliseconds, and only a
			// successful fetch writes it; a failure leaves the earlier value.
			SPConfig.saveLongSPValue(context, "sp_feedback_table", "sp_key_feedback_request_time", System.currentTimeMillis());
			break;
		case 2:
			FeedBackListPage.refreshList(this.page);
			break;
		default:
			break;
		}
	}
}
