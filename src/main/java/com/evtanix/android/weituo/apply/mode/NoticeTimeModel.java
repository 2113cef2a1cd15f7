/*
 * Holds one scheduled notice time for the account named in zjzh: a date, an hour, minute and
 * second, an on/off switch, and whether the notice has already been shown. It converts to and from
 * a JSONObject. buildJsonObject and parseNoticeModel use the same seven keys, so a model written
 * by one reads back through the other. isMe and isTheSameTime compare two models by hour and
 * minute only, and differ only in whether the zjzh values must match.
 */
package com.evtanix.android.weituo.apply.mode;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 通知时间model
 *
 */

public class NoticeTimeModel implements Cloneable {

    /**
     *  通知创建日期
     */
    public String date;

    /**
     *  通知显示小时
     */
    public int hour;

    /**
     *  通知显示分钟
     */
    public int minute;

    /**
     *  通知显示秒数
     */
    public int second;

    /**
     *  通知显示toggle
     *  true: 打开
     *  false：关闭
     */
    public boolean checkStatus;

    /**
     *  通知所属资金账号
     */
    public String zjzh;

    /**
     *  通知是否已经显示
     */
    public boolean hasShow;

    public NoticeTimeModel(String date, int hour, int minute, int second, boolean checkStatus, String zjzh, boolean hasShow) {
        this.date = date;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.checkStatus = checkStatus;
        this.zjzh = zjzh;
        this.hasShow = hasShow;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * The date field goes under the key "dateTime", the same key parseNoticeModel reads, so
     * renaming a key here means renaming it there as well.
     */
    public JSONObject buildJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dateTime", date);
            jsonObject.put("hour", hour);
            jsonObject.put("minute", minute);
            jsonObject.put("second", second);
            jsonObject.put("checkStatus", checkStatus);
            jsonObject.put("zjzh", zjzh);
            jsonObject.put("hasShow", hasShow);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Returns null for a null object. A missing key falls back to the opt* default: an empty
     * string for dateTime and zjzh, 0 for hour, minute and second, and false for both flags.
     */
    public static NoticeTimeModel parseNoticeModel(JSONObject jsonObject) {
        NoticeTimeModel noticeTimeModel = null;
        if(jsonObject != null){
            String date = jsonObject.optString("dateTime");
            int hour = jsonObject.optInt("hour");
            int minute = jsonObject.optInt("minute");
            int second = jsonObject.optInt("second");
            boolean checkStatus = jsonObject.optBoolean("checkStatus");
            String zjzh = jsonObject.optString("zjzh");
            boolean hasShow = jsonObject.optBoolean("hasShow");
            noticeTimeModel = new NoticeTimeModel(date, hour, minute, second, checkStatus, zjzh, hasShow);
        }

        return noticeTimeModel;
    }

    /**
     * Date, second and both flags play no part: two models at 9:30 for the same zjzh match even
     * when their seconds or dates differ. TextUtils.equals also treats two null zjzh values as
     * equal.
     */
    public boolean isMe(NoticeTimeModel noticeTimeModel) {
        boolean bFlag = false;
        // 一旦时分和资金账号一样，就应该是同一条通知
        if(noticeTimeModel != null && hour == noticeTimeModel.hour && minute == noticeTimeModel.minute
                && TextUtils.equals(zjzh, noticeTimeModel.zjzh)){
            bFlag = true;
        }
        return bFlag;
    }

    /**
     * 判断时间（时分）是否一样
     */
    public boolean isTheSameTime(NoticeTimeModel noticeTimeModel) {

        // This is the account-side opposite of isMe: it is true only when hour and minute match
        // and zjzh differs, e.g. 9:30 for account A against 9:30 for account B. For a non-null
        // argument, at most one of isMe and isTheSameTime is true.
        if(noticeTimeModel != null && hour == noticeTimeModel.hour && minute == noticeTimeModel.minute
                && !TextUtils.equals(zjzh, noticeTimeModel.zjzh) ){
            return true;
        }
        return false;
    }
}
