/*
 * Loads the feedback page's question items from a URL and hands the parsed list to the page's
 * showItems.
 */
package unnamed;

import com.evtanix.android.component.FeedBackSendPage;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;

public class FeedBackSendRequestTask implements Runnable {
	final FeedBackSendPage page;
	final String url;
	public FeedBackSendRequestTask(FeedBackSendPage page, String url) {
		this.page = page;
		this.url = url;
	}
	public void run() {
		String json = HexinUtils.requestJsonString(url);
		// A null or empty response, or a null parse result, leaves the shown items unchanged and
		// reports no error.
		if (json == null || "".equals(json)) {
			return;
		}
		ArrayList list = FeedBackSendPage.parseItems(page, json);
		if (list != null) {
			FeedBackSendPage.showItems(page, list);
		}
	}
}
