package com.evtanix.android.component.stockdiary;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One reminder of the user's stock diary: its id, title, message, the time it is due, the page
 * (url) it opens and the user it belongs to. It travels in intents and messages, hence
 * Serializable.
 */
public class StockDiaryInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final String[] TIME_FORMATS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyyMMddHHmmss",
            "yyyyMMddHHmm" };

    private int id;
    private String title;
    private String message;
    private String time;
    private String url;
    private String userId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The due time in milliseconds: time given as seconds or milliseconds since 1970, or as a
     * date and time. 0 when time is missing or unreadable.
     */
    public long getStartTime() {
        if (time == null || time.trim().length() == 0) {
            return 0L;
        }
        String value = time.trim();
        if (value.matches("\\d+") && value.length() <= 13 && value.length() != 12) {
            long number = Long.parseLong(value);
            return value.length() <= 10 ? number * 1000L : number;
        }
        for (String format : TIME_FORMATS) {
            try {
                return new SimpleDateFormat(format, Locale.CHINA).parse(value).getTime();
            } catch (ParseException e) {
                // try the next format
            }
        }
        return 0L;
    }
}
