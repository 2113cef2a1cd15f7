/*
 * Lazily created singleton holding two stock lists: a main list and a self-stock sub list.
 * mergeList tops up a new list from an older one and stores it. refreshLists filters both lists
 * against the saved type settings and drops items whose group type is not listed. It also re-syncs
 * each item's masking flag and, when asked, re-checks self-stock status. Getters return a new
 * empty list instead of null.
 */
package unnamed;

import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StockListManager {
	
	private static StockListManager instance;
	private List<StockItem> mainList;
	private List<StockItem> subList;
	
	private StockListManager() {
	}
	
	public static StockListManager getInstance() {
		if (instance == null) {
			instance = new StockListManager();
		}
		return instance;
	}
	
	public void setMainList(List<StockItem> list) {
		this.mainList = list;
	}
	
	public void setSubList(List<StockItem> list) {
		this.subList = list;
	}
	
	public List<StockItem> getMainList() {
		// The empty list made for null is not stored, so items added to it never reach the
		// manager.
		return mainList == null ? new ArrayList<StockItem>() : mainList;
	}
	
	public List<StockItem> getSubList() {
		return subList == null ? new ArrayList<StockItem>() : subList;
	}
	
	public void refreshWithSelfStock() {
		refreshLists(true);
	}
	
	public void refreshAll() {
		refreshLists(false);
	}
	
	private void refreshLists(boolean needSelfStock) {
		List<Integer> list = DxjlSettings.loadTypeSettings();
		if (this.mainList != null) {
			// Locks on the list object itself, the same monitor hasMainList uses.
			synchronized (this.mainList) {
				Iterator<StockItem> iterator = this.mainList.iterator();
				while (iterator.hasNext()) {
					StockItem item = iterator.next();
					if (item == null) {
						continue;
					}
					int type = item.getCode();
					// Removal goes through the iterator so the loop stays valid while the list
					// shrinks.
					if (!list.contains(DxjlSettings.toGroupType(type))) {
						// remove
						iterator.remove();
					} else {
						// update
						boolean isHidden = DxjlSettings.isRestrictedType(type);
						if (item.isHidden() != isHidden) {
							// setCode with an unchanged code re-derives hidden and the market
							// label after the restricted setting changed.
							item.setCode(type);
						}
						// In the main list, self-stock status is only updated and never causes
						// removal.
						if (needSelfStock) {
							boolean selfStock = MiddlewareProxy.isSelfStock(item.getStockCode(), item.getMarket());
							item.setSelfStock(selfStock);
						}
					}
				}
			}
		}
		if (this.subList != null) {
			synchronized (this.subList) {
				Iterator<StockItem> iterator = this.subList.iterator();
				while (iterator.hasNext()) {
					StockItem item = iterator.next();
					if (item == null) {
						continue;
					}
					int type = item.getCode();
					if (!list.contains(DxjlSettings.toGroupType(type))) {
						// remove
						iterator.remove();
						continue;
					}
					if (needSelfStock) {
						boolean selfStock = MiddlewareProxy.isSelfStock(item.getStockCode(), item.getMarket());
						// Unlike the main list, the sub list drops any item that is no longer a
						// self stock.
						if (!selfStock) {
							// remove
							iterator.remove();
							continue;
						}
					}
					boolean isHidden = DxjlSettings.isRestrictedType(type);
					if (item.isHidden() != isHidden) {
						item.setCode(type);
					}
				}
			}
		}
	}
	
	// fills source from dest until it holds six items, then stores it as the sub or main list
	public List<StockItem> mergeList(List<StockItem> dest, List<StockItem> source, boolean isSelfStock) {
		// A null dest counts as empty; source must not be null and is modified in place.
		if (dest == null) {
			dest = new ArrayList<StockItem>();
		}
		// Example: source with 4 items and dest with 5 gives leftCount 2, so dest[0] and dest[1]
		// are appended and the loop breaks at i=1, giving 6. A source of 6 or more gets nothing.
		int configCount = 6;
		int leftCount = configCount - source.size();
		if (leftCount > 0) {
			int left = dest.size();
            for (int i = 0; i < left; i++) {
                source.add(dest.get(i));
                if ((i + 1) >= leftCount) {
                	break;
                }
            }
		}
		if (isSelfStock) {
			subList = source;
		} else {
			mainList = source;
		}
		return source;
	}
	
	public boolean hasMainList() {
		// True only when the list is set and non-empty; the size is read under the list's own
		// lock.
		if (mainList != null) {
			synchronized (mainList) {
				if (mainList != null && mainList.size() > 0) {
					return true;
				}
			}
		}
		return false;
	}
	
	public boolean hasSubList() {
		if (subList != null) {
			synchronized (subList) {
				if (subList != null && subList.size() > 0) {
					return true;
				}
			}
		}
		return false;
	}
}
