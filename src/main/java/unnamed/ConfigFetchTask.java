/*
 * Fetches remote configuration JSON on a worker thread and hands it to the owning ConfigManager
 * for parsing. The raw text is cached only after a successful parse. Every failure reports
 * all-null content to the callback.
 */
package unnamed;

import com.evtanix.util.HexinUtils;

import org.json.JSONObject;

class ConfigFetchTask implements Runnable {

	final ConfigManager owner;
	final String url;
	final ConfigManager.ContentCallback callback;

	ConfigFetchTask(ConfigManager owner, String url, ConfigManager.ContentCallback callback) {
		this.owner = owner;
		this.url = url;
		this.callback = callback;
	}

	@Override
	public void run() {
		// The request blocks, which is why requestRemoteConfig runs this task on the thread pool
		// rather than the caller's thread.
		String response = HexinUtils.requestJsonString(url);
		if (response == null || "".equals(response)) {
			if (callback != null) {
				callback.onContentLoaded(null, null, null);
			}
			return;
		}
		try {
			JSONObject json = new JSONObject(response);
			if (json != null) {
				if (owner.parseContent(json, callback)) {
					// This also stamps the request time, so isCacheExpired treats the
					// configuration as fresh for another day.
					owner.saveTxtCache(response);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onContentLoaded(null, null, null);
			}
		}
	}
}
