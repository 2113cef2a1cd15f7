/*
 * Fetches the feedback question-type list from the page's request URL and reports to the page's
 * handler. It sends code 2 when the response is null or empty; otherwise it sends code 1 with the
 * parsed list and passes the raw response to CryptoUtils.writeFile under a fixed file name.
 */
package unnamed;

import android.os.Message;

import com.evtanix.android.component.FeedBackListPage;
import com.evtanix.util.HexinUtils;

import java.util.List;

public class FeedBackListFetchTask implements Runnable {
	final FeedBackListPage page;
	public FeedBackListFetchTask(FeedBackListPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		String json = HexinUtils.requestJsonString(FeedBackListPage.getRequestUrl(page));
		if (json == null || "".equals(json)) {
			FeedBackListPage.getHandler(page).sendEmptyMessage(2);
		} else {
			List typeItems = FeedBackListPage.parseTypeList(page, json);
			Message message = FeedBackListPage.getHandler(page).obtainMessage(1, typeItems);
			FeedBackListPage.getHandler(page).sendMessage(message);
			// The write comes after the message is sent, so the list can show before the file is
			// saved; the bytes use the platform default charset.
			CryptoUtils.writeFile(page.getContext(),
					json.getBytes(), "feedback_questiontype_info.txt");
		}
	}
}
