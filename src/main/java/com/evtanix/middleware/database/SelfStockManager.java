/*
 * Keeps the ordered list of self-selected stocks in memory and mirrors it in a cache-directory
 * file whose text has the form "code,market#code#". The constructor fills the list from that file.
 * Adding or deleting an entry changes the list, rebuilds the whole file text from it, rewrites the
 * file and then tells the registered listeners about the change. The two sync methods replace the
 * list with arrays given by the caller, write the file first and swap the list only if the write
 * succeeds, then report sync success. The manager also stores a copy of one stuff-table header for
 * later reads.
 */
package com.evtanix.middleware.database;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.CustomStuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * 自选股管理类,记录当前的股票列表
 * 
 */
public class SelfStockManager {
    /**
     * 自选股文件名
     */
    private static final String SELFSTOCK_LIST_FILE_NAME = "selfstock_list";

    /**
     * 所有自选股的股票代码,记录有序的股票代码
     */
    private Vector<StockInfo> selfStockList;

    // 自选股更新监听
    private ArrayList<SelfStockChangeListener> selfStockListenerList;
    // 自选股表头
    private CustomStuffTableStruct customStuffTableStruct;

    // 主线程handler，用于更新自选股数据
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Both lists must exist before loadLocalSelfStocks runs, because loading appends to
     * selfStockList and then notifies the listener list, which is still empty here.
     */
    public SelfStockManager() {
        selfStockListenerList = new ArrayList<SelfStockChangeListener>();
        selfStockList = new Vector<StockInfo>();
        loadLocalSelfStocks();

    }

    /**
     * 设置监听接口
     * 
     * @param listener
     */
    public void addSelfStockChangeListener(SelfStockChangeListener listener) {
        // This uses the same lock as the notify loops, so a listener added from another thread
        // waits until an ongoing notification has finished iterating.
        synchronized (selfStockListenerList) {
            selfStockListenerList.add(listener);
        }
    }

    /**
     * 移除监听
     * 
     * @param listener
     */
    public void removeSelfStockChangeListener(SelfStockChangeListener listener) {
        synchronized (selfStockListenerList) {
            selfStockListenerList.remove(listener);
        }
    }

    /**
     * 发送自选股被操作的广播
     * 
     * @param bAddSelfStock
     *            是否添加自选股，true则添加，false则删除
     * @param stockCode
     *            更改的股票代码
     */
    public void notifySelfStockChange(boolean bAddSelfStock, String stockCode) {
        // Callbacks run on the caller's thread while the lock is held, so a listener that adds or
        // removes listeners from inside its callback changes the list during the loop.
        synchronized (selfStockListenerList) {
            if (selfStockListenerList.size() > 0) {
                for (SelfStockChangeListener listener : selfStockListenerList) {
                    if (listener != null) {
                        listener.selfStockChange(bAddSelfStock, stockCode);
                    }
                }
            }
        }
    }

    /**
     * 发送自选股同步成功消息的广播
     */
    public void notifySyncSelfStockSuccess() {
        synchronized (selfStockListenerList) {
            if (selfStockListenerList.size() > 0) {
                for (SelfStockChangeListener listener : selfStockListenerList) {
                    if (listener != null) {
                        listener.syncSelfStockSuccess();
                    }
                }
            }
        }
    }

    /**
     * 是否是自选股
     * 
     * @param marketCode
     *            股票代码
     * @param mMarket
     *            市场id
     * @return
     */
    public boolean isSelfStock(String marketCode, String mMarket) {
        // An entry matches when its code equals marketCode; if the entry's market passes
        // isMarketIdAvailable, mMarket must equal it too, otherwise the code alone is enough. For
        // example, an entry 600000 with no usable market matches 600000 whatever mMarket is. A
        // null marketCode never matches.
        for (int i = 0, len = selfStockList.size(); i < len; i++) {
            StockInfo stockInfo = selfStockList.get(i);
            if (stockInfo != null) {
                // 市场id是否可用
                boolean isMarketIdAvailable = HexinUtils.isMarketIdAvailable(stockInfo.getMarket());
                String stockCode = stockInfo.getCode();
                if (marketCode != null && marketCode.equals(stockCode)) {
                    if (isMarketIdAvailable) {
                        if (TextUtils.equals(mMarket, stockInfo.getMarket())) {
                            return true;
                        }
                    } else {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 添加自选股
     * 
     * @param mstockCode
     * @param mstockName
     * @param market
     */
    public void addSelfStock(final String mstockCode, final String mstockName, String market) {
        if (TextUtils.isEmpty(mstockCode) || "--".equals(mstockCode)) {
            return;
        }

        // Because of this check, every entry added through this method carries a usable market.
        if (!HexinUtils.isMarketIdAvailable(market)) {
            return;
        }

        final List<String> list = new ArrayList<String>();

        /* 文件拼接格式：代码,市场id#代码# */
        // 字符串
        StringBuffer buffer = new StringBuffer();
        // The new entry goes to the front, and the full file text is rebuilt from the whole list
        // under the lock. For example, a list [A with m1, B with no usable market] becomes
        // "C,m2#A,m1#B#" after adding C with m2.
        synchronized (selfStockList) {
            StockInfo stockInfo = new StockInfo(mstockCode, mstockName, market);
            selfStockList.add(0, stockInfo);
            list.add(mstockCode);
            int size = selfStockList.size();
            for (int i = 0; i < size; i++) {
                StockInfo s = selfStockList.get(i);
                buffer.append(s.getCode());
                list.add(s.getCode());
                if (HexinUtils.isMarketIdAvailable(s.getMarket())) {
                    buffer.append(",");
                    buffer.append(s.getMarket());
                }
                buffer.append("#");
            }
        }

        // The buffer always holds at least the new entry here; the file is written and listeners
        // are notified outside the list lock.
        if (buffer.length() > 0) {
            saveSelfStockToFile(buffer.toString());
        }
        notifySelfStockChange(true, mstockCode);
    }

    /**
     * 删除自选股
     * 
     * @param stockCode
     * @param market
     */
    public void deleteSelfStock(String stockCode, String market) {
        // Both arguments are required. Entries with a usable market are removed only when code and
        // market both match, entries without one when the code matches, and every matching entry
        // is removed, duplicates included. The file is rewritten and listeners are notified even
        // if nothing matched.
        if (TextUtils.isEmpty(stockCode) || TextUtils.isEmpty(market)) {
            return;
        }
        StringBuffer buffer = new StringBuffer();
        /* 文件拼接格式：代码,市场id#代码# */
        List<String> list = new ArrayList<String>();
        synchronized (selfStockList) {
            Iterator<StockInfo> iterator = selfStockList.iterator();
            while (iterator.hasNext()) {
                StockInfo stockInfo = iterator.next();
                if (HexinUtils.isMarketIdAvailable(stockInfo.getMarket())) {
                    if (stockInfo.getCode() != null && stockInfo.getCode().equals(stockCode) && market.equals(stockInfo.getMarket())) {
                        // 删除自选股
                        iterator.remove();
                    } else {
                        list.add(stockInfo.getCode());
                        buffer.append(stockInfo.getCode());
                        buffer.append(",");
                        buffer.append(stockInfo.getMarket());
                        buffer.append("#");
                    }
                } else {
                    if (stockInfo.getCode() != null && stockInfo.getCode().equals(stockCode)) {
                        // 删除自选股
                        iterator.remove();
                    } else {
                        list.add(stockInfo.getCode());
                        buffer.append(stockInfo.getCode());
                        buffer.append("#");
                    }
                }
            }
        }
        saveSelfStockToFile(buffer.toString());
        notifySelfStockChange(false, stockCode);
    }

    /**
     * 删除自选股
     * 
     * @param stockCode
     */
    public void deleteSelfStock(String stockCode) {
        // Unlike the two-argument form, this removes every entry with the given code whatever its
        // market; a null stockCode matches nothing, because equals returns false for null.
        StringBuffer buffer = new StringBuffer();
        Iterator<StockInfo> iterator = selfStockList.iterator();
        while (iterator.hasNext()) {
            StockInfo stockInfo = iterator.next();
            if (stockInfo.getCode() != null && stockInfo.getCode().equals(stockCode)) {
                // 删除自选股
                iterator.remove();
            } else {
                buffer.append(stockInfo.getCode());
                if (HexinUtils.isMarketIdAvailable(stockInfo.getMarket())) {
                    buffer.append(",");
                    buffer.append(stockInfo.getMarket());
                }
                buffer.append("#");
            }
        }
        saveSelfStockToFile(buffer.toString());
        notifySelfStockChange(false, stockCode);
    }

    /**
     * 获取自选股代码字符串
     * 
     * @param codes
     * @return
     */
    private String getSelfcodeString(String[] codes) {
        // Joins the codes with a trailing "|" after each one, so {"A","B"} gives "A|B|"; a null
        // array gives an empty string and an empty array also gives one.
        if (codes != null) {
            int length = codes.length;
            StringBuilder string = new StringBuilder();
            for (int i = 0; i < length; i++) {
                string.append(codes[i]);
                string.append("|");
            }
            return string.toString();
        }
        return "";
    }

    /**
     * 同步自选股，名称缺失时通过通用接口获取
     * 
     * @param codes
     *            自选股编码
     * @param names
     *            自选股名称
     */
    public void syncSelfstock(String[] codes, String[] names) {
        // The existing file is deleted first and then rewritten with codes only, so entries synced
        // here carry no market and are later loaded with a null market.
        File selfStockFile = null;
        if (MiddlewareProxy.getUiManager() != null) {
            selfStockFile = getSelfStockFile(MiddlewareProxy.getUiManager().getActivity());
        }
        if (selfStockFile != null && selfStockFile.exists()) {
            selfStockFile.delete();
        }
        List<StockInfo> tempList = new ArrayList<StockInfo>();
        StringBuffer codeText = new StringBuffer();
        if (codes != null) {
            int j = codes.length;
            int k;
            if (names != null) {
                k = names.length;
            } else {
                k = 0;
            }
            // Names are used only when the names array is exactly as long as codes; otherwise
            // every name is looked up through MiddlewareProxy.getStockName.
            boolean hasName = (k == j);
            int i = 0;
            while (i < j) {
                String name = null;
                if (hasName) {
                    if (names[i] != null) {
                        name = names[i];
                    } else {
                        name = MiddlewareProxy.getStockName(codes[i]);
                    }
                } else {
                    name = MiddlewareProxy.getStockName(codes[i]);
                }
                // If neither the array nor the lookup gives a name, the code itself is used as the
                // name; a name that was found is trimmed.
                if (name == null) {
                    name = codes[i];
                } else {
                    name = name.trim();
                }
                tempList.add(new StockInfo(codes[i], name));
                codeText.append(codes[i]);
                codeText.append("#");
                i += 1;
            } /* endwhile */
        }/* end if */

        // The list is replaced and listeners are notified only if the write succeeded; on failure
        // the old list stays in memory. Here the swap happens on the caller's thread.
        if (saveSelfStockToFile(codeText.toString())) {
            selfStockList.clear();
            selfStockList.addAll(tempList);
            notifySyncSelfStockSuccess();
        }
    }

    /**
     * 同步自选股，需要加上市场
     * 
     * @param codes
     *            代码
     * @param names
     *            名称
     * @param markets
     *            市场id
     * @see HexinUtils#isMarketIdAvailable(String)
     */
    public void syncSelfstock(String[] codes, String[] names, String[] markets) {
        // As in the two-array form, the old file is deleted before the new text is built and
        // saved.
        File selfStockFile = null;
        if (MiddlewareProxy.getUiManager() != null) {
            selfStockFile = getSelfStockFile(MiddlewareProxy.getUiManager().getActivity());
        }
        if (selfStockFile != null && selfStockFile.exists()) {
            selfStockFile.delete();
        }
        final List<StockInfo> tempList = new ArrayList<StockInfo>();
        /* 文件拼接格式：代码,市场id#代码# */
        StringBuffer buffer = new StringBuffer();
        if (codes != null) {
            for (int i = 0, len = codes.length; i < len; i++) {
                // An empty code is skipped completely and appears neither in the list nor in the
                // file.
                if (TextUtils.isEmpty(codes[i])) {
                    continue;
                }
                // There are four cases: names and markets both cover i; only markets do, so the
                // name comes from the database; only names do, so the market stays null; neither
                // does, so the name comes from the database and the market is null. An unusable
                // market is replaced by getStockMarket, which writes back into the caller's
                // markets array.
                if (names != null && names.length > i && markets != null && markets.length > i) {
                    // 无市场时，需要查询数据库
                    if (!HexinUtils.isMarketIdAvailable(markets[i])) {
                        markets[i] = MiddlewareProxy.getStockMarket(codes[i]);
                    }
                    tempList.add(new StockInfo(codes[i], names[i], markets[i]));
                } else {
                    if (markets != null && markets.length > i) {
                        // 无市场时，需要查询数据库
                        if (!HexinUtils.isMarketIdAvailable(markets[i])) {
                            markets[i] = MiddlewareProxy.getStockMarket(codes[i]);
                        }
                        tempList.add(new StockInfo(codes[i], MiddlewareProxy
                                .getStockNameFromDB(codes[i], markets[i]), markets[i]));
                    } else {
                        if (names != null && names.length > i) {
                            tempList.add(new StockInfo(codes[i], names[i], null));
                        } else {
                            tempList.add(new StockInfo(codes[i], MiddlewareProxy
                                    .getStockNameFromDB(codes[i], null), null));
                        }
                    }
                }
                // The market is appended whenever the markets array covers this index, without the
                // availability check that addSelfStock applies.
                buffer.append(codes[i]);
                if (markets != null && markets.length > i) {
                    buffer.append(",");
                    buffer.append(markets[i]);
                }
                buffer.append("#");
            }
        }

        // The list swap is posted to the main thread, and listeners are notified there once the
        // list holds the new entries.
        if (saveSelfStockToFile(buffer.toString())) {
            // 将自选股更新放到主线程执行
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // The lock keeps clear and addAll from interleaving with add or delete on
                    // other threads; tempList is final, so the posted task can use it.
                    synchronized (selfStockList) {
                        selfStockList.clear();
                        selfStockList.addAll(tempList);
                    }
                    notifySyncSelfStockSuccess();
                }
            });
        }
    }

    /**
     * 保存自选股到文件
     * 
     * @param selfstockInfo
     * @return
     */
    private boolean saveSelfStockToFile(String selfstockInfo) {
        // Returns true only when the whole text has been written. It returns false when there is
        // no application, when the file cannot be created, or on an IO error. FileOutputStream
        // opened without append truncates the file, so each call replaces the file's full content.
        // getBytes uses the platform default charset.
        final HexinApplication app = HexinApplication.getHxApplication();
        if (app != null) {
            boolean bfileExit = false;
            File file = getSelfStockFile(app);
            if (file != null) {
                bfileExit = file.exists();
                if (!bfileExit) {
                    try {
                        bfileExit = file.createNewFile();
                    } catch (IOException e) {
                    }
                }
                if (bfileExit) {
                    // 用于写文件的输出流。
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(file);
                        fos.write(selfstockInfo.getBytes());
                        return true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 获取自选股文件
     * 
     * @param context
     * @return
     */
    private File getSelfStockFile(Context context) {
        // The file sits in the context's cache directory; a null context gives a null file, and
        // callers then skip reading or writing.
        File file = null;
        if (context != null) {
            file = new File(context.getCacheDir() + File.separator + SELFSTOCK_LIST_FILE_NAME);
        }
        return file;
    }

    /**
     * 从本地文件读取自选股信息
     */
    private void loadLocalSelfStocks() {
        // The file is read whole, split on "#" into entries and each entry split on ",": two parts
        // give code and market, one part gives code only, and names are always null. For example,
        // "A,m1#B#" gives [A with m1, B], because split drops the trailing empty string. An empty
        // file splits into one empty string, so nothing is added but listeners are still notified.
        final HexinApplication app = HexinApplication.getHxApplication();
        /* 文件拼接格式：代码,市场id#代码# */
        byte[] buffer = null;
        File file = getSelfStockFile(app);
        FileInputStream fiStream = null;
        if (file != null && file.exists()) {
            try {
                fiStream = new FileInputStream(file);
                buffer = new byte[fiStream.available()];
                fiStream.read(buffer);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fiStream != null) {
                    try {
                        fiStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (buffer != null) {
            String[] stockTables = new String(buffer).split("#");
            int length = stockTables.length;
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    String[] stockInfo = stockTables[i].split(",");
                    if (stockInfo != null) {
                        if (stockInfo.length > 1) {
                            if (!TextUtils.isEmpty(stockInfo[0])) {
                                selfStockList.add(new StockInfo(stockInfo[0], null, stockInfo[1]));
                            }
                        } else if (stockInfo.length > 0) {
                            if (!TextUtils.isEmpty(stockInfo[0])) {
                                selfStockList.add(new StockInfo(stockInfo[0], null, null));
                            }
                        }
                    }
                }
                notifySyncSelfStockSuccess();
            }
        }
    }

    /**
     * 一级行情接口取自选股列表[0]:股票代码[1]:市场代码
     * 
     * @return
     */
    public String[][] getSelfCodeList() {
        // Row 0 holds the codes and row 1 the markets at the same index, so two stocks give a 2×2
        // array; an empty list gives null, not an empty array.
        String[][] codeList = null;
        int nSelfStockSize = selfStockList.size();
        if (nSelfStockSize > 0) {
            codeList = new String[2][nSelfStockSize];
            for (int i = 0; i < nSelfStockSize; i++) {
                codeList[0][i] = selfStockList.get(i).getCode();
                codeList[1][i] = selfStockList.get(i).getMarket();
            }
        }
        return codeList;
    }

    /**
     * 清空自选股数据
     */
    public void clearSelfStockList() {
        // Only the in-memory list is cleared; the file is left as it is and no listener is
        // notified.
        synchronized (selfStockList) {
            selfStockList.clear();
        }
    }

    /**
     * 取自选股列表
     * 
     * @return
     */
    public Vector<StockInfo> getSelfStockInfoList() {
        // Returns the field itself, so changes made through the returned Vector act directly on
        // this manager's list.
        return selfStockList;
    }

    /**
     * The stored table is replaced before the id check, so a struct without data ids still
     * replaces it but copies no data or colors. The struct must not be null. Data for every id is
     * copied first, then colors for every id.
     */
    public void addSelfStockTable(StuffTableStruct struct) {
        customStuffTableStruct = new CustomStuffTableStruct(false, struct);
        if (struct.getTableDataIds() == null) {
            return;
        }
        for (int i = 0; i < struct.getTableDataIds().length; i++) {
            customStuffTableStruct.setData(struct.getTableDataIds()[i], struct.getData(struct.getTableDataIds()[i]));
        }
        for (int i = 0; i < struct.getTableDataIds().length; i++) {
            customStuffTableStruct.setColor(struct.getTableDataIds()[i], struct.getDataColor(struct.getTableDataIds()[i]));
        }
    }

    /**
     * Returns the copy made by addSelfStockTable, or null before that method has been called.
     */
    public StuffTableStruct getSelfStockTable() {
        return customStuffTableStruct;
    }
}
