/*
 * User-chosen reminder time for new-stock apply alerts: time of day as hour, minute and second,
 * the target date string, whether reminders are on (checkStatus) and whether the current one
 * already fired (hasShow). toJson and fromJson convert it for file storage in NoticeStoreBase, and
 * their key names must stay identical.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新股申购提醒设置
 */
public class NoticeSchedule implements Cloneable
{
    public String dateTime;
    public int hour;
    public int minute;
    /**
     * Added to the alarm time in seconds. nextSequence raises it by one when the same hour and
     * minute are scheduled again, so the resulting notice id differs.
     */
    public int second;
    public boolean checkStatus;
    public boolean hasShow;

    public NoticeSchedule(String dateTime, int hour, int minute, int second, boolean checkStatus, boolean hasShow)
    {
        this.dateTime = dateTime;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.checkStatus = checkStatus;
        this.hasShow = hasShow;
    }


    public void setSecond(int second)
    {
        this.second = second;
    }

    public void setDateTime(String dateTime)
    {
        this.dateTime = dateTime;
    }

    JSONObject toJson()
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put("dateTime", dateTime);
            json.put("hour", hour);
            json.put("minute", minute);
            json.put("second", second);
            json.put("checkStatus", checkStatus);
            json.put("hasShow", hasShow);
        }
        catch (JSONException e)
        {
            LogUtils.printException(e);
        }
        return json;
    }

    /**
     * The opt methods give "", 0 or false for missing keys, so a partial object still yields a
     * schedule instead of an exception.
     */
    static NoticeSchedule fromJson(JSONObject object)
    {
        if (object == null)
        {
            return null;
        }
        String dateTime = object.optString("dateTime");
        int hour = object.optInt("hour");
        int minute = object.optInt("minute");
        int second = object.optInt("second");
        boolean checkStatus = object.optBoolean("checkStatus");
        object.optString("zjzh");
        boolean hasShow = object.optBoolean("hasShow");
        return new NoticeSchedule(dateTime, hour, minute, second, checkStatus, hasShow);
    }

    /**
     * Compares hour and minute only; second, date and flags are ignored, and null gives false.
     */
    public boolean isSameTime(NoticeSchedule other)
    {
        boolean result = false;
        //时，分相等
        if (other != null && this.hour == other.hour &&
                this.minute == other.minute)
        {
            result = true;
        }
        return result;
    }

    boolean matchesHourMinute(NoticeSchedule other)
    {
        return other != null
                && hour == other.hour
                && minute == other.minute;
    }
}
