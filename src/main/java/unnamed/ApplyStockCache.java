/*
 * Keeps, per trading account, the one-key application stocks with their statuses, persisted as
 * JSON in the app's files directory. The constructor loads that file, so the first getInstance
 * call reads disk. mergeStocks first drops stocks absent from the current list, then, like
 * updateStocks, replaces or appends incoming stocks while keeping cached ones whose status is 2;
 * copyStatus copies the application count from such stocks onto newly built ones. updateStocks
 * also notifies the listener and saves, while mergeStocks changes memory only. startApply hands a
 * batch to a new OneKeyApplyManager.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 分账户缓存
// 缓存结构(Map)
// 		+ K: account id
// 		+ V: apply stocks
public class ApplyStockCache {
    // ApplyStockInfo stock values.
    private HashMap<String, ArrayList<OneKeyApplyStockInfo>> accountStocks = new HashMap<String, ArrayList<OneKeyApplyStockInfo>>();

    /**
     * Manager of the running batch; startApply resets it before replacing it.
     */
    private OneKeyApplyManager applyTask;

    private static ApplyStockCache instance;

    private ApplyStockCache() {
        load();
    }

    public static ApplyStockCache getInstance() {
        if (instance == null) {
            instance = new ApplyStockCache();
        }
        return instance;
    }

    // 当前账户的最新申购股票状态
    public ArrayList<OneKeyApplyStockInfo> getAccountStocks() {
        // Null when no account is logged in or none has been cached for it; callers get the cached
        // list itself.
        String account = MiddlewareProxy.getCommonLoginWeiTuoAccount();
        if (!TextUtils.isEmpty(account)) {
            return accountStocks.get(account);
        }
        return null;
    }

    // 将申购列表更新到缓存中
    public void mergeStocks(ArrayList<OneKeyApplyStockInfo> currentStocks, ArrayList<OneKeyApplyStockInfo> confirmStocks) {
        String userAccount = MiddlewareProxy.getCommonLoginWeiTuoAccount();

        ArrayList<OneKeyApplyStockInfo> cachedStocks = accountStocks.get(userAccount);
        if (cachedStocks == null) { // first cache.
            cachedStocks = new ArrayList<OneKeyApplyStockInfo>();
            accountStocks.put(userAccount, cachedStocks); // cache new stocks.
        }

        // remove missing stocks.
        removeMissing(cachedStocks, currentStocks);

        // 未缓存或缓存状态不为2的股票以最新数据替换
        for (OneKeyApplyStockInfo newlyStock : confirmStocks) {
            // Example: cached A with status 2 and B with status 1, confirmStocks A and B: A keeps
            // its cached entry, B is replaced by the new object, set to status 1 and moved to the
            // end.
            OneKeyApplyStockInfo cs = findByCode(cachedStocks, newlyStock.stockCode);

            if (cs == null) { // 还没被缓存
                newlyStock.status = 1;
                // insert as the newest
                cachedStocks.add(newlyStock);

            } else if (cs != null && cs.status != 2) {
                cachedStocks.remove(cs);
                newlyStock.status = 1;
                cachedStocks.add(newlyStock); // insert as the newest
            }
        }
    }

    // 将缓存的最新状态更新到已申购股票上
    public void copyStatus(ArrayList<OneKeyApplyStockInfo> currentApplyStocks) {
        String userAccount = MiddlewareProxy.getCommonLoginWeiTuoAccount();
        // Only the application count is copied, and only from cached stocks with status 2; others
        // keep their own values.
        if (!TextUtils.isEmpty(userAccount) && currentApplyStocks != null && currentApplyStocks.size() > 0) {
            ArrayList<OneKeyApplyStockInfo> cacheStocks = accountStocks.get(userAccount);
            for (OneKeyApplyStockInfo applyStockInfo : currentApplyStocks) { // 待更新的一键申购股票
                OneKeyApplyStockInfo cached = findByCode(cacheStocks, applyStockInfo.stockCode);
                if (cached != null && cached.status == 2) {
                    // 复制已申购数量
                    applyStockInfo.hasApplyNumber = cached.hasApplyNumber;
                }
            }
        }
    }

    public void save() {
        String json = toJsonString();
        // Serializes every account, not only the current one, overwriting the previous file.
        File f = new File(HexinApplication.getInstance().getFilesDir(), "apply_stock_data.txt");
        HexinUtils.writeStringCache(f, json);
    }

    public void load() {
        // Cleared first, so a missing file leaves an empty cache.
        accountStocks.clear();
        File f = new File(HexinApplication.getInstance().getFilesDir(), "apply_stock_data.txt");
        String source = null;
        if (f.exists()) {
            source = HexinUtils.readStringCache(f);
        }
        loadFromJson(source);
    }

    // 从申购列表中删除不包含在当前列表的
    private void removeMissing(ArrayList<OneKeyApplyStockInfo> cachedStocks, ArrayList<OneKeyApplyStockInfo> currentStocks) {
        if (cachedStocks == null || cachedStocks.isEmpty()) {
            return;
        }

        // After a removal, len is refreshed and i stepped back so the element that shifted into
        // slot i is checked. Example: cached A, B, C with current A, C removes B at i=1, then
        // re-checks C at i=1. A null current list removes every entry.
        for (int i = 0, len = cachedStocks.size(); i < len; i++) {
            OneKeyApplyStockInfo cached = cachedStocks.get(i);
            OneKeyApplyStockInfo current = findByCode(currentStocks, cached.stockCode);

            if (current == null) {
                cachedStocks.remove(i);
                len = cachedStocks.size();
                i--;
            }
        }
    }

    private OneKeyApplyStockInfo findByCode(ArrayList<OneKeyApplyStockInfo> stocks, String code) {
        // The first stock with an equal code wins; an empty code or null list never matches.
        if (TextUtils.isEmpty(code) || stocks == null) {
            return null;
        }
        for (OneKeyApplyStockInfo stock : stocks) {
            if (TextUtils.equals(stock.stockCode, code)) {
                return stock;
            }
        }
        return null;
    }

    private String toJsonString() {
        JSONObject root = new JSONObject();
        for (String key : accountStocks.keySet()) {
            ArrayList<OneKeyApplyStockInfo> stocks = accountStocks.get(key);
            // A failure on one account is logged and that account is left out of the saved JSON.
            try {
                JSONArray array = toJsonArray(stocks);
                root.put(key, array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return root.toString();
    }

    private JSONArray toJsonArray(ArrayList<OneKeyApplyStockInfo> stocks) {
        JSONArray array = new JSONArray();
        for (OneKeyApplyStockInfo stock : stocks) {
            JSONObject obj = stock.toJson();
            array.put(obj);
        }
        return array;
    }

    /**
     * Accounts whose stock list parses empty are not stored. A non-array value throws and ends the
     * loop, but accounts already read stay in the cache.
     */
    private void loadFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject root = new JSONObject(json);
            Iterator<String> keys = root.keys();
            if (keys != null) {
                ArrayList<OneKeyApplyStockInfo> stocks = null;
                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONArray array = root.getJSONArray(key);
                    stocks = parseStocks(array);
                    if (!stocks.isEmpty()) {
                        accountStocks.put(key, stocks);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private ArrayList<OneKeyApplyStockInfo> parseStocks(JSONArray array) {
        ArrayList<OneKeyApplyStockInfo> stocks = new ArrayList<OneKeyApplyStockInfo>();
        if (array != null) {
            for (int i = 0, len = array.length(); i < len; i++) {
                // A bad element is logged and skipped; the rest of the array still loads.
                try {
                    JSONObject obj = (JSONObject) array.get(i);
                    OneKeyApplyStockInfo stock = new OneKeyApplyStockInfo();
                    stock.fromJson(obj);
                    stocks.add(stock);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return stocks;
    }

    private ApplyStatusListener listener;

    public void setListener(ApplyStatusListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    /**
     * Per stock: a cached entry not at status 2 is replaced and moved to the end, a new code is
     * appended, and a status-2 entry is kept. The listener is notified and the cache saved even
     * when nothing changed.
     */
    public void updateStocks(String account, ArrayList<OneKeyApplyStockInfo> stocks) {
        for (OneKeyApplyStockInfo applyStr : stocks) {
            String code = applyStr.stockCode;
            ArrayList<OneKeyApplyStockInfo> cachedStocks = accountStocks.get(account);

            if (cachedStocks != null) {
                OneKeyApplyStockInfo cached = findByCode(cachedStocks, code);
                if (cached != null && cached.status != 2) {
                    cachedStocks.remove(cached);
                    cachedStocks.add(applyStr); // 只更新那些改变了状态的股票

                } else if (cached == null) { // 不是正在申购的新股
                    cachedStocks.add(applyStr);
                }
            } else {
                // 如果此账户还是第一次保存，则一次性全部加进去
                accountStocks.put(account, stocks);
                // The caller's list itself becomes the cache entry, so nothing is left to merge;
                // with an empty list the loop never runs and no entry is created.
                break;
            }
        }
        if (listener != null) {
            listener.notifyApplyStatusChange();
        }
        save();
    }

    public interface ApplyStatusListener {
        public void notifyApplyStatusChange();
    }

    public void startApply(ArrayList<OneKeyApplyStockInfo> applyStocks, Context context, int dialogType, int msgType,
            int delTime, String confirmMessage) {
        if (applyTask != null) {
            applyTask.reset();
        }
        // Every stock is marked status 1 before the new manager shows its process dialog.
        for (OneKeyApplyStockInfo applyStockInfo2 : applyStocks) {
            applyStockInfo2.status = 1;
        }
        applyTask = new OneKeyApplyManager(context);
        applyTask.showProcessDialog(applyStocks, dialogType, msgType, delTime, confirmMessage);
    }
}
