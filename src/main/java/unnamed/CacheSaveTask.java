/*
 * Persists one data item off the calling thread: run builds a cache key from the account and the
 * item's category, then has the owner write the file; a null item is skipped.
 */
package unnamed;

import com.evtanix.android.weituo.data.AbsWTDataItem;

class CacheSaveTask implements Runnable {

	CacheSaveTask(WeiTuoDataManager owner, AbsWTDataItem item, String account) {
		this.owner = owner;
		this.item = item;
		this.account = account;
	}

	@Override
	public void run() {
		if (item != null) {
			String key = owner.buildCacheKey(account, item.getCategory());
			owner.writeCacheFile(item, key);
		}
	}

	final WeiTuoDataManager owner;
	final AbsWTDataItem item;
	final String account;
}
