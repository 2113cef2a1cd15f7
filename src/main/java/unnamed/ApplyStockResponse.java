/*
 * Turns the downloaded list JSON into IpoStockItem entries plus the dialog texts taken from app
 * resources.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.text.TextUtils;

import com.evtanix.plat.android.HexinApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApplyStockManager.IpoStockItem;

//申购列表解析
public class ApplyStockResponse implements Cloneable {

	public List<IpoStockItem> items = new ArrayList<IpoStockItem>();

	public String title;
	public String confirmText;
	public String cancelText;
	public String tipText;

	/**
	 * Empty input or JSON that is not an object gives null. Otherwise an object is returned even
	 * if an item fails, since items is assigned only after the whole loop; such a failure leaves
	 * the empty default list. Missing fields become empty strings. The four texts stay null when
	 * no application instance exists.
	 */
	protected static ApplyStockResponse parse(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		JSONObject object;
		ApplyStockResponse applyData = null;
		try {
			object = new JSONObject(json);
			applyData = new ApplyStockResponse();

			JSONArray array = object.optJSONArray("data");
			// An absent or empty data array keeps the default empty list, so items is never null
			// here.
			if (array != null && array.length() > 0) {
				List<IpoStockItem> items = new ArrayList<IpoStockItem>();
				for (int i = 0; i < array.length(); i++) {
					IpoStockItem item = new IpoStockItem();
					JSONObject stockJson = array.getJSONObject(i);
					item.stockName = stockJson.optString("STOCKNAME"); // 股票名称
					item.stockCode = stockJson.optString("STOCKCODE"); // 股票代码
					item.applyCode = stockJson.optString("SGCODE"); // 申购代码
					item.market = stockJson.optString("SSDD"); // 市场
					item.issuePrice = stockJson.optString("FXJG"); // 发行价格
					item.applyDate = stockJson.optString("SGDATE"); // 申购时间

					items.add(item);
				}

				applyData.items = items;
			}

			HexinApplication context = HexinApplication.getInstance();
			if (context != null) {
				applyData.title = context
						.getResources()
						.getString(R.string.newstockapply_stocklist_title);
				applyData.confirmText = context
						.getResources()
						.getString(
								R.string.newstockapply_stocklist_confirm_txt);
				applyData.cancelText = context
						.getResources().getString(
								R.string.newstockapply_stocklist_cancel_txt);
				applyData.tipText = context
						.getResources().getString(
								R.string.newstockapply_stocklist_tip_txt);
			}
		} catch (JSONException e) {
			LogUtils.printException(e);
		}
		return applyData;
	}
}
