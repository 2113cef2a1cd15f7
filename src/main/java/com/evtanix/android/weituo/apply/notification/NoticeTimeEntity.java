/*
 * Holds one reminder setting: a day string, hour, minute, a distinguishing second, a check flag,
 * the fund account and a shown flag. It converts to and from JSON with matching keys, where date
 * is stored under "dateTime". isMe and isTheSameTime compare only hour, minute and zjzh, ignoring
 * date and second; the first requires the same account, the second a different one.
 */
package com.evtanix.android.weituo.apply.notification;

import android.text.TextUtils;

import com.evtanix.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public  class NoticeTimeEntity implements Cloneable {
    public String date;
    public int hour;
    public int minute;
    /**
     * Offset added by the data manager so that reminders for different accounts at the same minute
     * get distinct times.
     */
    public int second;
    public boolean checkStatus;
    public String zjzh;
    public boolean hasShow;

    NoticeTimeEntity(String date, int hour, int minute, int second, boolean checkStatus, String zjzh, boolean hasShow){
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

    public String getDate(){
        return date;
    }

    public void setDate(String dayModelDate){
        date = dayModelDate;
    }

    /**
     * @return 将对象转化成为所对应的JsonObject对象
     */
    JSONObject buildJsonObject(){
        // Under Android's org.json, a null date or zjzh leaves that key out. A JSONException is
        // logged, and the object is returned with whatever was already put.
        JSONObject jsobj = new JSONObject();
        try {
            jsobj.put("dateTime", date);
            jsobj.put("hour", hour);
            jsobj.put("minute", minute);
            jsobj.put("second", second);
            jsobj.put("checkStatus", checkStatus);
            jsobj.put("zjzh", zjzh);
            jsobj.put("hasShow", hasShow);
        } catch (JSONException e) {
            Log.printStackTrace(e);
        }
        return jsobj;
    }

    /**
     * 将JsonObject对象转化成为实体对象
     * @param jsonObject Json object
     * @return 实体类对象
     */
    static NoticeTimeEntity parseNoticeModel(JSONObject jsonObject){
        // Missing keys fall back to "" for strings, 0 for numbers and false for flags; null is
        // returned only for null input.
        NoticeTimeEntity model = null;
        if(null != jsonObject){
            String dateStr = jsonObject.optString("dateTime");
            int hour = jsonObject.optInt("hour");
            int minute = jsonObject.optInt("minute");
            int second = jsonObject.optInt("second");
            boolean checkStatus = jsonObject.optBoolean("checkStatus");
            String zjzh = jsonObject.optString("zjzh");
            boolean hasShow = jsonObject.optBoolean("hasShow");
            model = new NoticeTimeEntity(dateStr, hour, minute, second, checkStatus,
                    zjzh, hasShow);
        }
        return model;
    }

    /**
     * 是否同一对象
     * @param noticeTimeEntry 被比较对象
     * @return true是同一个对象，否则不是
     */
    public boolean isMe(NoticeTimeEntity noticeTimeEntry){
        // Matches the same hour, minute and account; returns false for null.
        if(null != noticeTimeEntry){
            if(hour == noticeTimeEntry.hour &&
                    minute == noticeTimeEntry.minute &&
                    TextUtils.equals(zjzh, noticeTimeEntry.zjzh)){
                return true;
            }
        }
        return false;
    }

    /**
     * 相同的提醒时间，不同的账号
     * @param noticeTimeEntry 被比较对象
     * @return 相同的提醒时间，不同的账号返回true，否则返回false
     */
    boolean isTheSameTime(NoticeTimeEntity noticeTimeEntry){
        // Used by the data manager to find other accounts' reminders set to the same minute.
        if(null != noticeTimeEntry){
            if(hour == noticeTimeEntry.hour &&
                    minute == noticeTimeEntry.minute &&
                    !TextUtils.equals(zjzh, noticeTimeEntry.zjzh)){
                return true;
            }
        }
        return false;
    }
}
