/*
 * Value object for one record: stock name, code, date, count and amount. It converts to and from
 * JSON, formats itself for display, and can be parsed from a pipe-separated string. The JSON keys
 * are the same in both directions, so toJson output read back by fromJson restores every field.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WinningRecord {
	// 股票名称
	public String stockName;

	// 股票代码
	public String stockCode;

	// 中签日期
	public String date;

	// 中签数量
	public int number;

	// 中签金额
	public double money;

	/**
	 * The placeholders are filled with name, code, count and amount in that order; the date is not
	 * shown.
	 */
	private String displayFormat = "%s (%s) 已中签%s股，中签金额%s元\r\n";

	public static WinningRecord fromJson(JSONObject json) {
		WinningRecord winningRecord = null;
		if (json != null) {
			winningRecord = new WinningRecord();
			winningRecord.stockName = json.optString("stockname");
			winningRecord.stockCode = json.optString("stockcode");
			winningRecord.date = json.optString("date");
			// Missing keys give an empty string, 0 for number and NaN for money, as optString,
			// optInt and optDouble do.
			winningRecord.number = json.optInt("number");
			winningRecord.money = json.optDouble("money");
		}
		return winningRecord;
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("stockname", stockName);
			json.put("stockcode", stockCode);
			json.put("date", date);
			json.put("number", number);
			json.put("money", money);
		} catch (JSONException e) {
			// A failed put is only printed, and the partly filled object is still returned.
			e.printStackTrace();
		}
		return json;
	}

	public String toDisplayString() {
		return String.format(displayFormat, stockName, stockCode,
				String.valueOf(number), String.valueOf(money));
	}

	public static WinningRecord fromString(String str) {
		if (!TextUtils.isEmpty(str)) {
			// The expected order is date|name|number|money; the code is not part of this form, and
			// fields after the fourth are ignored.
			String temp[] = str.split("\\|");
			if (temp.length >= 4) {
				WinningRecord winningRecord = new WinningRecord();
				winningRecord.date = temp[0];
				winningRecord.stockName = temp[1];
				// A non-numeric number or money field throws NumberFormatException to the caller.
				winningRecord.number = Integer.valueOf(temp[2]);
				winningRecord.money = Double.valueOf(temp[3]);
				return winningRecord;
			}
		}
		return null;
	}

}
