/*
 * Fetches menu entries from a URL held in a string resource and updates UserCenterQsCache. When
 * the parsed entries differ from the current ones, or the cache file has no content, it writes the
 * raw response to the file, swaps in the entries and reports true; otherwise it reports false. An
 * empty response or an empty parse result returns without calling the listener, which runs on the
 * thread that runs this task.
 */
package unnamed;

import android.text.TextUtils;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.util.Collection;

class UserCenterQsFetchTask implements Runnable {
	final UserCenterQsCache cache;
	final DataArriveListener listener;
	UserCenterQsFetchTask(UserCenterQsCache cache, DataArriveListener listener) {
		this.cache = cache;
		this.listener = listener;
	}

	@Override
	public void run() {
		final String url = HexinApplication.getInstance().getResources().getString(2131166100);
		final String content = HexinUtils.requestJsonString(url);
		Collection<DataEntry> newItems = null;
		if (! TextUtils.isEmpty(content)) {
			newItems = cache.parseItems(content);
			if (newItems != null && ! newItems.isEmpty()) {
				// While the cache holds no items, this gives false and forces the rewrite.
				final boolean same = cache.isSameItems(newItems, cache.getItems());
				final String cacheContent = HexinUtils.readStringCache(cache.getCacheFile());
				// 没有缓存或数据不同则重写文件
				if (same == false || TextUtils.isEmpty(cacheContent)) {
					// Write, swap and notify happen in that order; if writing throws, the items
					// are not swapped and the listener is not called.
					try {
						HexinUtils.writeStringCache(cache.getCacheFile(), content);
						cache.replaceItems(newItems);
						if (listener != null) {
							listener.notifyDataArrive(true);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (listener != null) {
					listener.notifyDataArrive(false);
				}
			}
		}
	}
}
