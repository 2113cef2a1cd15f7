/*
 * Holds one month-to-date profit/loss reference for a user and fund account, the date it belongs
 * to, and the date it was last confirmed unchanged. Converts to and from the JSON object that the
 * manager caches.
 */
package com.evtanix.android.weituo.ykfx;

import android.text.TextUtils;

import com.evtanix.android.weituo.data.WeituoDateTimeManager;
import com.evtanix.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当月盈亏参考的数据结构
 */
public class DangYueYingKuiDataModel {
	public double lssyl;
	public String qczs;
	public double yk;
	public String result;
	public String date;

	public String userId;
	public String zjzh;

	/**
	 * Empty means needRequestAgain returns true; setLastDate fills it with today's date.
	 */
	public String lastDate = "";// 在显示当月预测参考的时候 如果网络查看的数据有变化，在此处更新日期

	/**
	 * Used only by parseJsonData, which fills the fields itself.
	 */
	private DangYueYingKuiDataModel() {
	}

	public DangYueYingKuiDataModel(double lssyl, String qczs, double yk,
			String result, String userId, String zjzh, String date) {
		this.lssyl = lssyl;
		this.qczs = qczs;
		this.yk = yk;
		this.result = result;
		this.userId = userId;
		this.zjzh = zjzh;
		this.date = date;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof DangYueYingKuiDataModel) {
			DangYueYingKuiDataModel data = (DangYueYingKuiDataModel) o;
			return (data.lssyl == this.lssyl && data.yk == this.yk
					&& TextUtils.equals(userId, data.userId)
					&& TextUtils.equals(zjzh, data.zjzh) && TextUtils.equals(
					date, data.date));
		}
		return false;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("lssyl=")
				.append(this.lssyl)
				.append(",qczs=")
				.append(this.qczs)
				.append(",yk=")
				.append(this.yk)
				.append(",result=")
				.append(this.result)
				.append(",userId=").append(this.userId).append(",zjzh=")
				.append(this.zjzh).append(",date=").append(date);
		return builder.toString();
	}

	public boolean needRequestAgain() {
		return TextUtils.isEmpty(lastDate);
	}

	/**
	 * Requires a non-empty user id and fund account; the manager drops models that fail this.
	 */
	boolean isDataValid() {
		if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(zjzh)) {
			return true;
		}
		return false;
	}

	public void setLastDate() {
		this.lastDate = WeituoDateTimeManager.getInstance().getTodayDate(true,
				true);
	}

	JSONObject buildJsonData() {
		JSONObject json = new JSONObject();
		try {
			// A NaN value is left out; parseJsonData reads a missing key back as NaN.
			if (!Double.isNaN(this.lssyl)) {
				json.put("lssyl", this.lssyl);
			}
			json.put("qczs", this.qczs);
			if (!Double.isNaN(this.yk)) {
				json.put("yk", this.yk);
			}
			json.put("result", this.result);
			json.put("date", this.date);

			json.put("userid", this.userId);
			json.put("account", this.zjzh);

			json.put("lastdate", this.lastDate);
		} catch (JSONException e) {
			Log.printStackTrace(e);
		}
		return json;
	}

	/**
	 * Returns null for a null object. Missing numeric keys become NaN through optDouble, and
	 * missing strings become empty, so an entry without "userid" or "account" fails isDataValid.
	 */
	static DangYueYingKuiDataModel parseJsonData(JSONObject json) {
		if (json != null) {
			DangYueYingKuiDataModel model = new DangYueYingKuiDataModel();
			model.lssyl = json.optDouble("lssyl");
			model.qczs = json.optString("qczs");
			model.yk = json.optDouble("yk");
			model.result = json.optString("result");
			model.date = json.optString("date");
			model.userId = json.optString("userid");
			model.zjzh = json.optString("account");
			model.lastDate = json.optString("lastdate", "");
			return model;
		}
		return null;
	}
}
