package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the JSON text of a short-line (dxjl) reply into a DxjlResult. The reply answers the
 * subscription FenshiDXJLComponent sends (key, action, data_id_list, stock_list, max_msg_num), so
 * it is read under the same names: "status", "stock_list" (the stock set, "all" or "selfstock")
 * and "data", whose items give the stock ("name", "code", "market"), its colour "kind", the
 * "data_id" of the move (one of data_id_list), its "time" in milliseconds and its "content".
 * An item is a self stock when the reply is for the self-stock set. Text that is no JSON object
 * gives null.
 */
public class DxjlResultParser {

	public static DxjlResult parse(String text) {
		try {
			JSONObject root = new JSONObject(text);
			String webType = root.optString("stock_list");
			boolean selfStock = "selfstock".equals(webType);
			List<StockItem> list = new ArrayList<StockItem>();
			JSONArray items = root.optJSONArray("data");
			if (items != null) {
				for (int i = 0; i < items.length(); i++) {
					JSONObject item = items.optJSONObject(i);
					if (item != null) {
						list.add(new StockItem(item.optString("name"), item.optString("code"), item.optString("market"),
								item.optInt("kind"), item.optLong("time"), item.optInt("data_id"),
								item.optString("content"), selfStock));
					}
				}
			}
			return new DxjlResult(root.optString("status"), webType, list);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
