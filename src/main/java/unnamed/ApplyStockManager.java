/*
 * Holds the application list as a process-wide singleton, seeded from the file a previous download
 * saved. refresh downloads the list on a thread pool through ApplyListLoadTask, which replaces
 * applyData and calls each listener in listeners with getTodayItems.
 */
package unnamed;

import com.evtanix.util.DateUtil;
import com.evtanix.util.HexinThreadPool;
import android.text.TextUtils;

import com.evtanix.plat.android.HexinApplication;

import java.util.ArrayList;
import java.util.List;

public class ApplyStockManager {
    /**
     * One listed stock, filled from the list JSON; missing fields are empty strings.
     */
    public static class IpoStockItem {
        public String stockCode;
        public String stockName;
        public String issuePrice;
        public String market;
        public String applyCode;
        public String applyDate;
    }

    public static interface ApplyListListener {
        public void onLoaded(List<IpoStockItem> stocks);
    }

    public static ApplyStockManager getInstance() {
        // The holder class is initialized on first access, which runs the constructor and its file
        // read.
        return SingletonHolder.instance;
    }

    List<ApplyListListener> listeners;
    // 申购列表返回结果
    ApplyStockResponse applyData = null;

    ApplyStockResponse getApplyData() {
        return applyData;
    }

    private ApplyStockResponse loadCache() {
        // Null when the file text is null or empty; otherwise the result of parse.
        String encryptedData = CryptoUtils
                .readFile("applystock_list.txt", HexinApplication.getInstance());
        ApplyStockResponse response = null;
        if (encryptedData != null && !TextUtils.isEmpty(encryptedData)) {
            response = ApplyStockResponse.parse(encryptedData);
        }
        return response;
    }

    private ApplyStockManager() {
        applyData = loadCache();
    }

    /**
     * 加载申购列表
     */
    public void refresh() {
        HexinThreadPool.getThreadPool().execute(new ApplyListLoadTask(this));
    }

    // 获取当天的申购单
    public List<IpoStockItem> getTodayItems() {
        // Null when there is no data or no items; otherwise a new list, possibly empty, of items
        // whose applyDate equals DateUtil.getDate(0) as a string.
        if (applyData != null) {
            List<IpoStockItem> items = applyData.items;
            if (items != null && !items.isEmpty()) {
                String date = DateUtil.getDate(0); // today
                List<IpoStockItem> todays = new ArrayList<IpoStockItem>();

                for (IpoStockItem ipo : items) {
                    if (ipo != null && TextUtils.equals(ipo.applyDate, date)) {
                        todays.add(ipo);
                    }
                }
                return todays;
            }
        }
        return null;
    }

    static class SingletonHolder {
        private static final ApplyStockManager instance = new ApplyStockManager();
    }
}
