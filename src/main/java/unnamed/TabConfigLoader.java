/*
 * Loads the first-page tab configuration as JSON into a static list of TabItem objects that
 * getTabs returns. load reads the file at the given path, falling back to the asset
 * firstpagetabconfig when no cached content comes back, then parses the tabs array item by item.
 * getTabs returns null until a load succeeds, and a failed load keeps the earlier list.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.SparseIntArray;

import com.evtanix.util.HexinUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Config loader for tabs
 */
public class TabConfigLoader {
    private static List<TabItem> tabs = null;
    /**
     * Maps a config layoutid of 1 to 4 to its tab layout resource; SparseIntArray.get returns 0
     * for any other id, so such items get type 0.
     */
    private static SparseIntArray layoutIdMap = new SparseIntArray();
    static {
        layoutIdMap.put(1, R.layout.firstpage_tab_left_image_layout);
        layoutIdMap.put(2, R.layout.firstpage_tab_complex_layout);
        layoutIdMap.put(3, R.layout.firstpage_tab_right_image_layout);
        layoutIdMap.put(4, R.layout.firstpage_tab_simple_layout);
    }
    /**
     * Load config with context and filepath
     */
    public static void load(Context context, String filePath) {

        // A null context or path only logs and leaves tabs unchanged.
        if (context != null &&
                filePath != null) {
            File cFile = new File(filePath);
            String content = HexinUtils.readStringCache(cFile);
            if (content == null) {
                content = HexinUtils.readStringFromAssets(context.getAssets(),
                        "firstpagetabconfig");
            }
            // Parse errors, and any other exception, are printed and logged rather than thrown,
            // leaving tabs as it was.
            try {
                JSONObject jsonObject = new JSONObject(content);
                parseConfig3(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtils.logError("FirstPageTabConfig", "parseConfig():JSONException="
                        + e);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logError("FirstPageTabConfig", "parseConfig():Exception="
                        + e);
            }
        } else {
            LogUtils.logError("FirstPageTabConfig", "parseConfig():context=" + context
                    + ", filePath=" + filePath);
        }

    }

    /**
     * Parse config
     */
    private static void parseConfig3(JSONObject jsonObject) throws JSONException{
        if (jsonObject != null) {
            // getJSONArray throws when the tabs key is missing or not an array, so tabs is
            // replaced only after the whole array parsed.
            JSONArray jsonArray = jsonObject.getJSONArray("tabs");
            tabs = parseTabArray(jsonArray);
        }
    }

    /**
     * Parse data from JSONArray
     */
    private static List<TabItem> parseTabArray(JSONArray jsonArray)
            throws JSONException {
        List<TabItem> list = null;
        if (jsonArray != null) {
            int size = jsonArray.length();
            list = new ArrayList<TabItem>();
            for (int i = 0; i < size; i++) {
                // Entries that are not JSON objects are skipped silently; an empty array yields an
                // empty list, not null.
                Object object = jsonArray.get(i);
                if (object instanceof JSONObject) {
                    JSONObject itemJson = (JSONObject) object;
                    TabItem item = parseTabItem(itemJson);
                    if (item != null) {
                        list.add(item);
                    } else {
                        LogUtils.logError("FirstPageTabConfig", "parseData():Tab item is empty, jsonObject="
                                + itemJson);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Parse item from JSONObject
     */
    private static TabItem parseTabItem(JSONObject jsonObject)
            throws JSONException{
        TabItem item = null;
        if (jsonObject != null) {
            item = new TabItem();
            // tabname and layoutid are required: a missing one throws JSONException, which aborts
            // the whole array. The optional keys default to empty strings through optString.
            String tabname = jsonObject.getString("tabname");
            int layoutId = jsonObject.getInt("layoutid");
            String url = jsonObject.optString("url");
            item.setTabName(tabname);
            item.setUrl(url);
            item.setLayoutId(layoutId);
            // type holds the layout resource looked up from layoutid, so layoutid 2 gives the
            // complex layout.
            item.setType(layoutIdMap.get(layoutId));

            item.setBackType(jsonObject.optString("backtype"));
            item.setSelectBackId(jsonObject.optString("selectbackid"));
            item.setUnselectBackId(jsonObject.optString("unselectbackid"));

        }
        return item;
    }

    public static List<TabItem> getTabs() {
        return tabs;
    }

}
