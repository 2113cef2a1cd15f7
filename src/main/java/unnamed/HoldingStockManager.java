/*
 * Keeps the current user's stock list as a lazily created singleton. The list is read at
 * construction, first from a per-user file holding a UTF-8 JSON array; if that yields nothing, it
 * comes from the default string array resource. Callers get a copy made under a lock on the list,
 * so changes to the copy never reach the stored list.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import android.content.Context;
import android.text.TextUtils;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 按用户加载股票列表，没有用户数据时使用默认列表。
 */
public class HoldingStockManager {

    private static HoldingStockManager instance;
    private Context context;
    private ArrayList<EQBasicStockInfo> stockList;

    private HoldingStockManager() {
        context = HexinApplication.getInstance();
        loadStockList();
    }

    public static HoldingStockManager getInstance() {
        // Construction loads the list, so the first call performs the file or resource read.
        if (instance == null) {
            instance = new HoldingStockManager();
        }
        return instance;
    }

    public ArrayList<EQBasicStockInfo> getStockList() {
        // Retries the load when no list was produced before.
        if (stockList == null) {
            loadStockList();
        }
        ArrayList<EQBasicStockInfo> result = null;
        if (stockList != null) {
            synchronized (stockList) {
                // Copy sized to the list, so callers get an independent ArrayList.
                result = new ArrayList<EQBasicStockInfo>(stockList.size());
                result.addAll(stockList);
            }
        }
        return result;
    }

    private void loadStockList() {
        // A null file result falls back to the defaults. It comes from no user id, missing or
        // empty data, an empty array or a parse failure.
        ArrayList<EQBasicStockInfo> list = loadStockListFromFile();
        if (list != null) {
            stockList = list;
        } else {
            stockList = loadDefaultStockList();
        }
    }

    private ArrayList<EQBasicStockInfo> loadDefaultStockList() {
        String[] items = context.getResources().getStringArray(R.array.new_default_stock_data);
        ArrayList<EQBasicStockInfo> result = null;
        if (items != null) {
            int size = items.length;
            result = new ArrayList<EQBasicStockInfo>(size);
            String[] params = null;
            for (int i = 0; i < size; i++) {
                // Each item must split on ':' into exactly three parts, which feed
                // EQBasicStockInfo in the same positions the file path uses for simplename,
                // stockcode and marketid. For example, an item with two colons yields one entry,
                // while an item with one colon is skipped.
                params = HexinUtils.split(items[i], ":");
                if (params != null && params.length == 3) {
                    result.add(new EQBasicStockInfo(params[0], params[1], params[2]));
                }
            }
        }
        return result;
    }

    private ArrayList<EQBasicStockInfo> loadStockListFromFile() {
        String fileName = getUserDataFileName();
        ArrayList<EQBasicStockInfo> result = null;
        if (fileName != null) {
            byte[] data = CryptoUtils.readFileBytes(context, fileName);
            if (data != null && data.length > 0) {
                try {
                    String text = new String(data, "utf-8");
                    JSONArray array = new JSONArray(text);
                    int size = array.length();
                    // An empty array leaves result null, so the defaults are used instead.
                    if (size > 0) {
                        JSONObject jsonObject = null;
                        result = new ArrayList<EQBasicStockInfo>();
                        for (int i = 0; i < size; i++) {
                            jsonObject = (JSONObject) array.get(i);
                            result.add(new EQBasicStockInfo(jsonObject.optString("simplename"),
                                    jsonObject.optString("stockcode"),
                                    jsonObject.optString("marketid")));
                        }
                    }
                } catch (Exception e) {
                    // Any failure, including an element that is not a JSONObject, discards the
                    // whole list rather than keeping the entries read so far.
                    e.printStackTrace();
                    result = null;
                }
            }
        }
        return result;
    }

    private String getUserDataFileName() {
        String userName = MiddlewareProxy.getUserId();
        String fileName = null;
        if (!TextUtils.isEmpty(userName)) {
            // There is one file per user id; for example, id u1 reads user_guzhi_data_u1.dat. With
            // no user id there is no file to read.
            fileName = String.format("user_guzhi_data_%s.dat", userName);
        }
        return fileName;
    }
}
