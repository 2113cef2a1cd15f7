/*
 * Holds one apply-stock notice popup: its id, time, push text, title, body and two button labels.
 * The values come from an ApplyStockResponse plus separate content text, are written to a
 * JSONObject by toJson and read back by fromJson under the same keys, and copyFrom takes them
 * field by field from another instance.
 */
package com.evtanix.android.weituo.apply.mode;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApplyStockResponse;
import unnamed.LogUtils;

public class ApplyStockInfo implements Serializable{
	public int noticeId;
	public long noticeTime; //弹通知时间
	public String pushMessage;	//系通知中菜单栏推送文
	public String title;	//弹窗标题
	public String content;	//弹窗内容
	public String leftButtonText;	//弹窗左边button文字
	public String rightButtonText;	//弹窗右边button文字

	private final static long serialVersionUID = 1L;

	public ApplyStockInfo() {}

	/**
	 * With a null response nothing is assigned, not even noticeId or content, so every field keeps
	 * its default of 0 or null.
	 */
	public ApplyStockInfo(int noticeId, long dateTime, ApplyStockResponse applyStockResponse, String content) {
		if (applyStockResponse != null) {
			this.noticeId = noticeId;
			noticeTime = dateTime;
			pushMessage = applyStockResponse.tipText;
			title = applyStockResponse.title;
			leftButtonText = applyStockResponse.confirmText;
			rightButtonText = applyStockResponse.cancelText;
			this.content = content;
		}
	}

	/**
	 * Keys must stay in step with fromJson, including the capitalised PushMessage. org.json's put
	 * drops a key whose value is null, and a put failure is only logged, so the returned object
	 * can be partial.
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("id", noticeId);
			json.put("dateTime", noticeTime);
			json.put("PushMessage", pushMessage);
			json.put("title", title);
			json.put("leftBtn", leftButtonText);
			json.put("rightBtn", rightButtonText);
			json.put("content", content);
		} catch (JSONException e) {
			LogUtils.printException(e);
		}
		return json;
	}

	/**
	 * Missing keys read back as 0 or the empty string, so a title that was null when written comes
	 * back as "". A null json leaves every field unchanged.
	 */
	public void fromJson(JSONObject json) {
		if (json != null) {
			noticeId = json.optInt("id");
			noticeTime = json.optLong("dateTime");
			pushMessage = json.optString("PushMessage");
			title = json.optString("title");
			leftButtonText = json.optString("leftBtn");
			rightButtonText = json.optString("rightBtn");
			content = json.optString("content");
		}
	}
	
	public int getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(int noticeId) {
		this.noticeId = noticeId;
	}

	public void copyFrom(ApplyStockInfo applyStockInfo) {
		if (applyStockInfo != null) {
			noticeId = applyStockInfo.noticeId;
			noticeTime = applyStockInfo.noticeTime;
			pushMessage = applyStockInfo.pushMessage;
			title = applyStockInfo.title;
			leftButtonText = applyStockInfo.leftButtonText;
			rightButtonText = applyStockInfo.rightButtonText;
			content = applyStockInfo.content;
		}
	}
}
