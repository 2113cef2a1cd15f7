/*
 * Holds a set of menu entries parsed from JSON: initialize fills it from a cache file, and
 * fetchAsync refreshes it by running UserCenterQsFetchTask on the shared thread pool. The fetch
 * task uses parseItems, isSameItems, getItems, replaceItems and getCacheFile to decide whether to
 * rewrite the file and swap the set. Here the set is replaced whole through a volatile field and
 * never changed in place, so a reader on another thread sees either the old set or the new one.
 * Scheduled fetches are tracked so that cancelTasks can cancel them.
 */
package unnamed;

import com.evtanix.util.HexinThreadPool;
import android.app.Application;
import android.text.TextUtils;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterQsCache {
	/**
	 * Assigned only by replaceItems; this class never modifies a set after it has been assigned.
	 */
	private volatile Collection<DataEntry> items = new HashSet<DataEntry>();
	/**
	 * Created on the first fetchAsync; cancelTasks empties it.
	 */
	private List<ScheduledFuture<?>> futures;

	/**
	 * The load result is ignored; with no usable cache the set stays as it was.
	 */
	public void initialize() {
		loadCache();
	}

	public DataEntry findById(int menuId) {
		// HashSet order is unspecified, so when two entries share a tid either may be returned; no
		// match gives null.
		DataEntry result = null;
		for (DataEntry item : getItems()) {
			if (item.tid == menuId) {
				result = item;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Each future is passed to HexinThreadPool.cancelTaskFuture with false, and then the list is
	 * cleared, so a second call has nothing left to cancel.
	 */
	public void cancelTasks() {
		if (futures != null) {
			for (ScheduledFuture<?> f : futures) {
				HexinThreadPool.cancelTaskFuture(f, false);
			}
			futures.clear();
		}
	}

	private boolean loadCache() {
		boolean result = false;
		Application app = HexinApplication.getInstance();
		final File cacheDir = app.getCacheDir();
		// Creates the cache root if it is absent; the path from getCacheFile adds a firstpage
		// subfolder below it.
		if (! cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		String content = HexinUtils.readStringCache(getCacheFile());
		if (! TextUtils.isEmpty(content)) {
			Collection<DataEntry> newItems = parseItems(content);
			// A cache that parses to nothing keeps the current items and returns false.
			if (newItems != null && ! newItems.isEmpty()) {
				replaceItems(newItems);
				result = true;
			}
		}
		return result;
	}

	public void fetchAsync(DataArriveListener listener) {
		Runnable r = new UserCenterQsFetchTask(this, listener);
		ScheduledExecutorService s = HexinThreadPool.getThreadPool();
		// With zero delay the task runs as soon as the pool has a free thread; the future is kept
		// for cancelTasks.
		ScheduledFuture<?> f = s.schedule(r, 0, TimeUnit.SECONDS);
		if (futures == null) {
			futures = new ArrayList<ScheduledFuture<?>>();
		}
		futures.add(f);
	}

	/**
	 * Returns null for empty content, a missing "content" key or any JSONException, so one bad
	 * entry discards the whole array; an empty array gives an empty set.
	 */
	Collection<DataEntry> parseItems(String content) {
		Collection<DataEntry> result = null;
		if (! TextUtils.isEmpty(content)) {
			try {
				JSONObject obj = new JSONObject(content);
				if (obj.has("content")) {
					JSONArray array = obj.getJSONArray("content");
					// A HashSet, so array order is lost.
					final Collection<DataEntry> newItems = new HashSet<DataEntry>();
					for (int i = 0; i < array.length(); i ++) {
						final JSONObject sub = array.getJSONObject(i);
						final DataEntry item = new DataEntry();
						if (sub.has("iconurl")) {
							item.iconurl = sub.getString("iconurl");
						}
						if (sub.has("position")) {
							// optInt gives 0 when the value is not a number; an absent key leaves
							// the DataEntry field at its default.
							item.position = sub.optInt("position");
						}
						if (sub.has("data")) {
							item.data = sub.getString("data");
						}
						if (sub.has("op")) {
							item.op = sub.getString("op");
						}
						if (sub.has("sid")) {
							item.sid = sub.getString("sid");
						}
						if (sub.has("tid")) {
							item.tid = sub.optInt("tid");
						}
						if (sub.has("title")) {
							item.title = sub.getString("title");
						}
						if (sub.has("url")) {
							item.url = sub.getString("url");
						}
						if (sub.has("version")) {
							item.version = sub.optInt("version");
						}
						if (sub.has("titleurl")) {
							item.titleurl = sub.optString("titleurl");
						}
						// Always assigned, unlike the fields above, because optString falls back
						// to its empty default when tjid is absent.
						item.tjID = sub.optString("tjid");
						newItems.add(item);
					}
					result = newItems;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Returns true only when both collections are non-empty, their sizes match, and each new
	 * entry's toString equals some old entry's. Matching is one-way, so one old entry may match
	 * several new ones. Example: old {A, B} with new {A, B} gives true, and old {A} with new {A,
	 * B} gives false on size.
	 */
	final boolean isSameItems(final Collection<DataEntry> oldItems,
			final Collection<DataEntry> newItems) {
		boolean result = false;
		// 空判断
		if (oldItems == null || oldItems.isEmpty()) {
			result = false;
		} else if (newItems == null || newItems.isEmpty()) {
			result = false;
		} else if (oldItems.size() == newItems.size()) {
			result = true;
			// new 包含于 old
			for (DataEntry newItem : newItems) {
				boolean contains = false;
				for (DataEntry oldItem : oldItems) {
					if (TextUtils.equals(
							newItem.toString(), oldItem.toString())) {
						contains = true;
						break;
					}
				}
				if (contains == false) {
					result = false;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Never null: the field starts as an empty set and replaceItems swaps in a filled one.
	 */
	final Collection<DataEntry> getItems() {
		return items;
	}
	
	/**
	 * Fills a new set and then swaps it in, so an empty input leaves the cache empty. Null
	 * elements are skipped.
	 */
	void replaceItems(Collection<DataEntry> newItems) {
		final Collection<DataEntry> fresh = new HashSet<DataEntry>();
		for (DataEntry item : newItems) {
			if (item != null) {
				fresh.add(item);
			}
		}
		items = fresh;
	}

	/**
	 * Resolves to firstpage/user_center_qs.txt under the application's cache directory; the file
	 * itself is not created here.
	 */
	final File getCacheFile() {
		String s = HexinApplication.getInstance().getCacheDir().getAbsolutePath() 
				+ File.separator + "firstpage" + File.separator + "user_center_qs.txt";
		return new File(s);
	}
}
