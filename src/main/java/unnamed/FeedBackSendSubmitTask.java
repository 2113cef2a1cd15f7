/*
 * Submits feedback by requesting a URL and reports to the page's handler. It sends code 5 with the
 * parsed JSONObject when the response's "code" field is 0, and code 3 otherwise. A null response
 * or invalid JSON also gives code 3.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.evtanix.android.component.FeedBackSendPage;
import com.evtanix.util.HexinUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackSendSubmitTask implements Runnable {
	final FeedBackSendPage page;
	final String url;
	public FeedBackSendSubmitTask(FeedBackSendPage page, String url) {
		this.page = page;
		this.url = url;
	}
	public void run() {
		String json = HexinUtils.requestJsonString(url);
		JSONObject jsonObject = null;
		try {
			if (json == null) {
				// Thrown so that a missing response takes the same failure path as invalid JSON.
				throw new JSONException("No response");
			}
			jsonObject = new JSONObject(json);
			String code = jsonObject.optString("code");
			// Example: {"code":"0"} and {"code":0} both read as "0" and succeed, while a missing
			// code or "1" fails. Only JSONException is caught, so a non-numeric code such as "x"
			// lets NumberFormatException leave run.
			if (TextUtils.isEmpty(code) == false && Integer.parseInt(code) == 0) {
				// With no handler, the result is dropped.
				if (FeedBackSendPage.getHandler(page) != null) {
					Message message = FeedBackSendPage.getHandler(page).obtainMessage();
					message.obj = jsonObject;
					message.what = 5;
					FeedBackSendPage.getHandler(page).sendMessage(message);
				}
			} else {
				if (FeedBackSendPage.getHandler(page) != null) {
					FeedBackSendPage.getHandler(page).sendEmptyMessage(3);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (FeedBackSendPage.getHandler(page) != null) {
				FeedBackSendPage.getHandler(page).sendEmptyMessage(3);
			}
		}
	}
}
