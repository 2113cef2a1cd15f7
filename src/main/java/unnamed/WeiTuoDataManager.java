/*
 * Caches the latest trade data item for each category and mirrors it to serialized files under the
 * app cache directory. addItem stamps a new item and lets the update method for its category
 * reconcile it with the stored one: that method sets or clears the dirty flag, copies the old
 * type, or flags or drops related items. addItem then stores the item and hands it to
 * CacheSaveTask, which calls back buildCacheKey and writeCacheFile on a pool thread. refresh
 * reloads all four files for the current user. Readers use getItem, getItemMap and
 * getItemTimestamp, which hide data while it is dirty or unreconciled.
 */
package unnamed;

import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.android.weituo.yyb.AccountHS;
import com.evtanix.app.AppEntryHolder;
import unnamed.ChicangDataClient.ChicangListener;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.app.UserInfo;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.android.weituo.component.WeiTuoChicangStockListNew.StockListItem;
import com.evtanix.android.weituo.data.AbsWTDataItem;
import com.evtanix.android.weituo.data.WTCCLBDataItem;
import com.evtanix.android.weituo.data.WTCDLBDataItem;
import com.evtanix.android.weituo.data.WTDRCJDataItem;
import com.evtanix.android.weituo.data.WTZHZCDataItem;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.HexinApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class WeiTuoDataManager extends AbstractWTDataHolder implements   ChicangListener{

    // keyed by item category: 1 holdings, 2 assets, 3 orders, 4 deals
    private Map<Integer, AbsWTDataItem> itemsByType = new Hashtable();
    /**
     * Its getAccount value is part of every cache file name; while it is null, refresh and
     * saveItemAsync do nothing.
     */
    private AccountHS requestContext = null;
    /**
     * Client created by the last loadStockList call that found no payload; onDataLoaded reaches
     * the same client through this field.
     */
    NetWorkClinet pendingRequest = null;

    public WeiTuoDataManager(AccountHS requestContext) {
        this.requestContext = requestContext;
    }

    @Override
    public synchronized AbsWTDataItem getItem(int type) {
        // Items are served only while the dirty flag is clear and either feature check passes;
        // otherwise callers get null as if nothing were cached, and loadStockList then falls back
        // to the network.
        if (!dirty && (AccountManager.getInstance().getCache().isNewCalYybSupportedForUser() || MiddlewareProxy.supportTechCostLine())) {
            return itemsByType.get(type);
        } else {
            return null;
        }
    }

    /**
     * With a cached payload, rows are built from the field codes TradeCodeTable lists for
     * loadType, but only for a WTCCLBDataItem; any other item type yields the empty list. Without
     * a payload, it sends a single request and returns the empty list at once, and results come
     * back through the listener callbacks.
     */
    public List<StockListItem> loadStockList(int loadType, int itemType) {
        List list = new ArrayList();
        AbsWTDataItem item = this.getItem(itemType);
        StuffBaseStruct message = null;
        if (item != null && item.getPayload() != null) {
            message = item.getPayload();
        }

        if (message != null) {
            int[] fieldCodes = TradeCodeTable.getCodes(loadType);
            list = item instanceof WTCCLBDataItem ? this.buildStockList(message, fieldCodes) : list;
        } else {
            this.pendingRequest = TradeCodeTable.createTradeComponent(loadType);
            // The loaded flag is set only after a request is really sent, so a client of another
            // type does not block a later attempt, while a sent request blocks all further ones.
            if (this.pendingRequest != null && !loaded) {
                NetWorkClinet receiver = this.pendingRequest;
                if (receiver instanceof HuShenNetworkClient) {
                    ((HuShenNetworkClient) receiver).setListener(this);
                    this.pendingRequest.request();
                    loaded = true;
                }
            }
        }
        return list;
    }

    /**
     * Builds one StockListItem per table row and sets every requested field code on each. It
     * returns null, not an empty list, when the message is null or no codes are given. The message
     * must be a StuffTableStruct, or the cast throws.
     */
    protected List<StockListItem> buildStockList(StuffBaseStruct message, int[] fieldCodes) {
        ArrayList result = null;
        if (message != null && WeiTuoHelper.arrayLength(fieldCodes) > 0) {
            StuffTableStruct table = (StuffTableStruct) message;
            result = new ArrayList();
            int rowCount = table.getRow();

            for (int row = 0; row < rowCount; ++row) {
                StockListItem item = new StockListItem();

                for (int col = 0; col < fieldCodes.length; ++col) {
                    String[] values = table.getData(fieldCodes[col]);
                    int[] colors = table.getDataColor(fieldCodes[col]);
                    String value = null;
                    int color = -1;
                    // A column shorter than the row count gives a null value, and a missing color
                    // gives -1. A null cell inside the column becomes an empty string, so null
                    // marks missing column data rather than an empty cell. E.g. with 3 rows and a
                    // column of 2 values, row 2 gets null.
                    if (WeiTuoHelper.arrayLength(values) > row) {
                        value = values[row];
                        if (value == null) {
                            value = "";
                        }
                    }

                    if (WeiTuoHelper.arrayLength(colors) > row) {
                        color = colors[row];
                    }

                    item.setValue(fieldCodes[col], value, color);
                }

                result.add(item);
            }
        }

        return result;
    }

    /**
     * Server time now, the stamp addItem gives every item.
     */
    public static long getTimestamp() {
        return TradeDateCache.getInstance().serverTimeNow();
    }

    /**
     * Items in categories 1 to 4 must be of the matching item class, or the cast in the switch
     * throws. Categories outside 1 to 4 are stored and saved without any reconciling, and each put
     * replaces the previous item of that category.
     */
    @Override
    public synchronized void addItem(AbsWTDataItem item) {
        if (item != null) {
            // This stamp is what getItemTimestamp reads back, and what refresh compares with today
            // for the orders item.
            item.setTimestamp(TradeDateCache.getInstance().serverTimeNow());
            switch (item.getCategory()) {
                case 1:
                    this.updateCcl((WTCCLBDataItem) item);
                    break;

                case 2:
                    this.updateZhzc((WTZHZCDataItem) item);
                    break;

                case 3:
                    this.updateCdlb((WTCDLBDataItem) item);
                    break;

                case 4:
                    this.updateDrcj((WTDRCJDataItem) item);
            }

            this.itemsByType.put(item.getCategory(), item);
            // An assets item goes to the writer as the result of copy(); other categories pass the
            // same instance kept in the map, which the pool thread serializes later.
            if(item instanceof WTZHZCDataItem){
            	WTZHZCDataItem temItem = ((WTZHZCDataItem)item).copy();
            	this.saveItemAsync(temItem);
            }else{
            	this.saveItemAsync(item);
            }
        }

    }

    /**
     * A deals item that differs from the stored one marks the data dirty. An unchanged one clears
     * dirty and takes the assets type when that type is at least its own, or when it is lower but
     * equal to the stored deals type; otherwise dirty is left as it is. E.g. assets type 5, new
     * type 7 and stored deals type 5: the second branch sets type 5, so getItemMap can match the
     * pair.
     */
    private void updateDrcj(WTDRCJDataItem item) {
        if (item.isChangedFrom(this.itemsByType.get(4))) {
            this.dirty = true;
        } else {
            AbsWTDataItem drcj = this.itemsByType.get(4);
            AbsWTDataItem zhzc = this.itemsByType.get(2);
            if (zhzc != null && zhzc.getType() >= item.getType()) {
                this.dirty = false;
                item.setType(zhzc.getType());
            } else if (zhzc != null && drcj != null && zhzc.getType() < item.getType() && zhzc.getType() == drcj.getType()) {
                this.dirty = false;
                item.setType(zhzc.getType());
            }
        }

    }

    /**
     * A changed orders list marks dirty, flags the deals item and drops the cached assets and
     * holdings, so getItemMap returns null until assets arrive again. An unchanged list keeps the
     * stored type.
     */
    private void updateCdlb(WTCDLBDataItem item) {
        WTCDLBDataItem cdlb = (WTCDLBDataItem) this.itemsByType.get(3);

        AbsWTDataItem chengJiao = this.itemsByType.get(4);

        if (item.isChangedFrom(cdlb)) {
            this.dirty = true;
            if (chengJiao != null) {
                chengJiao.setFlag(true);
            }

            this.itemsByType.remove(2);
            this.itemsByType.remove(1);
        } else if (cdlb != null) {
            item.setType(cdlb.getType());
        }

    }

    /**
     * Any assets update clears dirty. A changed one flags the deals item, and an unchanged one
     * keeps the stored type. Either way, the holdings entry, created if absent, then shares this
     * payload and type.
     */
    private void updateZhzc(WTZHZCDataItem item) {
        AbsWTDataItem drcj = this.itemsByType.get(4);
        WTZHZCDataItem zhzc = (WTZHZCDataItem) this.itemsByType.get(2);
        this.dirty = false;
        if (item.isChangedFrom(zhzc)) {
            if (drcj != null) {
                drcj.setFlag(true);
            }
        } else if (zhzc != null) {
            item.setType(zhzc.getType());
        }

        WTCCLBDataItem ccl = (WTCCLBDataItem) this.itemsByType.get(1);
        if (ccl != null) {
            ccl.setPayload(item.getPayload());
            ccl.setType(item.getType());
        } else {
            ccl = new WTCCLBDataItem();
            ccl.setType(item.getType());
            ccl.setPayload(item.getPayload());
        }

        // Needed for a newly created holdings item; for the existing one it only puts back the
        // same object.
        this.itemsByType.put(1, ccl);
    }

    /**
     * Clears dirty. A changed holdings item flags the deals item and drops assets so they are
     * fetched again; an unchanged one inherits the stored type and stock list.
     */
    private void updateCcl(WTCCLBDataItem item) {
        WTCCLBDataItem ccl = (WTCCLBDataItem) this.itemsByType.get(1);
        AbsWTDataItem chengJiao = this.itemsByType.get(4);
        this.dirty = false;
        if (item.isChangedFrom(ccl)) {
            if (chengJiao != null) {
                chengJiao.setFlag(true);
            }

            this.itemsByType.remove(2);
        } else if (ccl != null) {
            item.setType(ccl.getType());
            item.setStockList(ccl.getStockList());
        }

    }

    /**
     * Deals and assets are returned together only when both exist and share a type, which the
     * update methods arrange; with checkFlag, a dirty state also gives null. E.g. both of type 3
     * and clean gives a map of two; deals type 4 gives null.
     */
    @Override
    public synchronized Map<Integer, AbsWTDataItem> getItemMap(boolean checkFlag) {
        Hashtable result = null;
        AbsWTDataItem zhzc = this.itemsByType.get(2);
        AbsWTDataItem drcj = this.itemsByType.get(4);
        if (zhzc != null && drcj != null && zhzc.getType() == drcj.getType()) {
            result = new Hashtable();
            result.put(4, this.itemsByType.get(4));
            result.put(2, this.itemsByType.get(2));
            if (checkFlag && this.dirty) {
                result = null;
            }
        }

        return result;
    }

    /**
     * Overwrites in-memory entries with the cached files of the current user; a file that is
     * missing or holds another class is skipped. An exception from a later step skips the
     * remaining categories. Unlike addItem, this method is not synchronized.
     */
    @Override
    public void refresh() {
        if (this.requestContext != null) {
            UserInfo info = MiddlewareProxy.getUserInfo();
            if (info != null) {
                String uid = info.getUserId();
                if (uid != null) {
                    try {
                        String key = this.buildCacheKey(uid, 1);
                        Object obj = this.readCacheFile(key);
                        if (obj instanceof WTCCLBDataItem) {
                            this.itemsByType.put(1, (AbsWTDataItem) obj);
                        }

                        key = this.buildCacheKey(uid, 3);
                        obj = this.readCacheFile(key);
                        if (obj instanceof WTCDLBDataItem) {
                            AbsWTDataItem item = (AbsWTDataItem) obj;
                            // An orders item stamped on an earlier day keeps its other fields, but
                            // its payload is cleared.
                            if (!this.isSameDay(item.getTimestamp())) {
                                item.setPayload(null);
                            }

                            this.itemsByType.put(3, item);
                        }

                        key = this.buildCacheKey(uid, 4);
                        obj = this.readCacheFile(key);
                        if (obj instanceof WTDRCJDataItem) {
                            AbsWTDataItem dritem = (AbsWTDataItem) obj;
                            this.itemsByType.put(4, dritem);
                        }

                        key = this.buildCacheKey(uid, 2);
                        obj = this.readCacheFile(key);
                        if (obj instanceof WTZHZCDataItem) {
                            this.itemsByType.put(2, (AbsWTDataItem) obj);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Saving needs an account, a user info and a user id; without any of them nothing is written
     * and the item lives only in memory.
     */
    public void saveItemAsync(AbsWTDataItem item) {
        if (this.requestContext != null && item != null) {
            UserInfo info = MiddlewareProxy.getUserInfo();
            if (info != null) {
                String uid = info.getUserId();
                if (uid != null) {
                    HexinThreadPool.getThreadPool().execute(new CacheSaveTask(this, item, uid));
                }
            }
        }

    }

    /**
     * Returns null for a null key, a missing file, a file deleted for its size, or any read error,
     * which is only logged.
     */
    private Object readCacheFile(String key) {
        ObjectInputStream oin = null;
        InputStream in = null;
        Object obj = null;

        if (key != null) {
            String filename = HexinApplication.getInstance().getCacheDir() + File.separator + "wt_cache" + File.separator + key;
            File f = new File(filename);
            if (f.exists()) {
                try {
                    in = new FileInputStream(filename);
                    if (in != null) {
                        // oversized cache files are discarded
                        if (in.available() > 204800) {
                            f.delete();
                            return null;
                        }

                        oin = new ObjectInputStream(in);
                        obj = oin.readObject();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }

                        if (oin != null) {
                            oin.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        }

        return obj;
    }

    /**
     * Creates the directory first, then replaces any existing file for the key. Failures are only
     * logged, so the in-memory item stays even when the file is not written.
     */
    void writeCacheFile(Object obj, String key) {
        FileOutputStream fout = null;
        ObjectOutputStream oout = null;

        if (key != null) {
            String filename = HexinApplication.getInstance().getCacheDir() + File.separator + "wt_cache" + File.separator + key;
            this.ensureCacheDir();

            try {
                fout = new FileOutputStream(filename);
                if (fout != null) {
                    oout = new ObjectOutputStream(fout);
                    oout.writeObject(obj);
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            } finally {
                try {
                    if (fout != null) {
                        fout.close();
                    }

                    if (oout != null) {
                        oout.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

    }

    private void ensureCacheDir() {
        String dir = HexinApplication.getInstance().getCacheDir() + File.separator + "wt_cache";
        File f = new File(dir);
        if (!f.exists()) {
            f.mkdirs();
        }

    }

    /**
     * A null uid gives a null key, which the reader and the writer both treat as nothing to do.
     * Otherwise the uid, category, configured qsid and account value go to buildFileName;
     * requestContext must not be null here.
     */
    String buildCacheKey(String uid, int type) {
        if (uid == null) {
            return null;
        } else {
            HangqingConfigManager reader = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity());
            String jgid = reader.getConfig("qsid");
            String yybid = this.requestContext.getAccount();
            return buildFileName(uid, type, jgid, yybid);
        }
    }

    /**
     * Returns 0 when there is no usable item. Holdings and assets need a payload and must pass
     * getItem's dirty and feature checks. Deals come only through getItemMap(true), so they need a
     * matching assets type and a clean state. Category 3 and any other value always give 0.
     */
    public long getItemTimestamp(int type) {
        switch (type) {
            case 1:
                WTCCLBDataItem ccItem = (WTCCLBDataItem) this.getItem(1);
                if (ccItem != null && ccItem.getPayload() != null) {
                    return ccItem.getTimestamp();
                }
                break;

            case 2:
                WTZHZCDataItem zhzcItem = (WTZHZCDataItem) this.getItem(2);
                if (zhzcItem != null && zhzcItem.getPayload() != null) {
                    return zhzcItem.getTimestamp();
                }
                break;

            case 4:
                Map<Integer, AbsWTDataItem> mp = this.getItemMap(true);
                if (mp != null) {
                    AbsWTDataItem chengjiaoItem = mp.get(4);
                    if (chengjiaoItem != null) {
                        return chengjiaoItem.getTimestamp();
                    }
                }
        }

        return 0L;
    }

    /**
     * A stamp of zero or less always needs refresh. On a trade day, data stamped before the
     * opening auction needs refresh once the clock is past it; otherwise only isTimedOut decides.
     * E.g. on a trade day with the stamp before the auction and now after it, the result is true.
     */
    public boolean needsRefresh(long timestamp) {
        if (timestamp > 0L) {
            TradeDateCache tc = TradeDateCache.getInstance();
            if (!tc.isTradeDayToday() || !tc.isBeforeOpenAuction(timestamp) || tc.isBeforeOpenAuction(System.currentTimeMillis())) {
                if (this.isTimedOut(timestamp)) {
                    return true;
                }

                return false;
            }

            return true;
        }

        return true;
    }

    /**
     * A stamp of zero or less counts as not timed out, since needsRefresh handles it first.
     * Otherwise the age is compared with the lock, 1800000 ms by default, so a stamp 31 minutes
     * old gives true.
     */
    public Boolean isTimedOut(long timestamp) {
        if (timestamp <= 0L) {
            return Boolean.valueOf(false);
        } else {
            long intervalMillis = System.currentTimeMillis() - timestamp;
            long lockMillis = WeiTuoSupportConfig.getRefreshLockMillis();
            return Boolean.valueOf(intervalMillis > lockMillis);
        }
    }

	@Override
	public void onDataLoaded(List<StockListItem> stockList) {
		// Only clears the client's skipFirst flag, so it skips its next table reply; the list is not used.
		NetWorkClinet receiver = this.pendingRequest;
		// pendingRequest is whichever client loadStockList created last, or null, and only a
		// HuShenNetworkClient has the flag.
		if (receiver instanceof HuShenNetworkClient) {
			((HuShenNetworkClient)receiver).skipFirst = false;
		}
	}

	/**
	 * Updates from the client are ignored here.
	 */
	@Override
	public void onDataUpdated(List<StockListItem> stockList) {
	}
}
