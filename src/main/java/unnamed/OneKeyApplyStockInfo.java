/*
 * Holds one stock of a one-key IPO subscription and converts it to and from JSON and
 * pipe-separated strings; the numeric fields start at -1 to mean unset.
 */
package unnamed;

import android.text.TextUtils;

import com.evtanix.util.HexinUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyApplyStockInfo implements Cloneable {

	// 股票名称
	public String stockName;

	// 申购代码
	public String stockCode;

	// 申购价格
	public String price;

	// 申购数量
	public int number = -1;

	// 最大可申购数量
	public String maxNumberText;
	public int maxNumber = -1;

	public String unit;

	// 申请状态
	public int status = -1;

	public String extra;

	// 失败原因
	public String failTips;

	// 已申购数量
	public int hasApplyNumber;

	private int limit = -1;

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("stockname", stockName);
			json.put("stockcode", stockCode);
			json.put("price", price);
			json.put("number", number);
			// 状态为1时按-1保存
			if (status == 1) {
				json.put("status", -1);
			} else {
				json.put("status", status);
			}
			json.put("failtips", failTips);
			json.put("hasapplynumber", hasApplyNumber);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * optInt yields 0 for a missing key, so number and status then become 0 rather than the -1
	 * default; a null object leaves every field as it was.
	 */
	public void fromJson(JSONObject json) {
		if (json != null) {
			stockName = json.optString("stockname");
			stockCode = json.optString("stockcode");
			price = json.optString("price");
			number = json.optInt("number");
			status = json.optInt("status");
			failTips = json.optString("failtips");
			hasApplyNumber = json.optInt("hasapplynumber");
		}
	}

	/**
	 * Joins code and quantity with a pipe, e.g. 600000 and 1000 give 600000|1000.
	 */
	public String key() {
		return stockCode + "|" + number;
	}
	public boolean isValid(boolean needSign) {
		boolean isValiad = !TextUtils.isEmpty(stockCode)
				&& !TextUtils.isEmpty(stockName) && !TextUtils.isEmpty(price);
		if (needSign && isValiad) {
			isValiad = !TextUtils.isEmpty(extra) & isValiad;
		}
		return isValiad;
	}

	/**
	 * Expects price|number|name, e.g. 12.30|500|name; fewer than three parts changes nothing, and
	 * a non-numeric middle part throws NumberFormatException.
	 */
	public void fromKeyString(String json) {
		if (!TextUtils.isEmpty(json)) {
			String temp[] = json.split("\\|");
			if (temp.length >= 3) {
				price = temp[0];
				number = Integer.valueOf(temp[1]);
				stockName = temp[2];
			}
		}
	}

	/**
	 * When HexinUtils.isDigital accepts maxNumberText, maxNumber becomes the smaller of it and the
	 * limit, e.g. 5000 and 3000 give 3000; otherwise maxNumber keeps its value.
	 */
	public void setLimit(int value) {
		limit = value;
		if (HexinUtils.isDigital(maxNumberText)) {
			maxNumber = Math.min(Integer.valueOf(maxNumberText),
					limit);
		}
	}

	public boolean isSameStock(OneKeyApplyStockInfo compareStockInfo) {
		return compareStockInfo != null ? TextUtils.equals(stockCode,
				compareStockInfo.stockCode)
				: false;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
