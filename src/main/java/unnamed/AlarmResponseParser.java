package unnamed;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Parses the alarm server's xml replies to adding, deleting and changing an alarm and to ordering
 * the push service. Each reply is read as its leaf tags: code, message, title, level, extra and
 * value. A reply that can't be read gives null.
 */
public class AlarmResponseParser {

    private static AlarmResponseParser instance;

    private AlarmResponseParser() {
    }

    public static synchronized AlarmResponseParser getInstance() {
        if (instance == null) {
            instance = new AlarmResponseParser();
        }
        return instance;
    }

    /**
     * The reply to adding or deleting an alarm.
     */
    public static class DeleteAlarmResult {
        private int resultCode;
        private String message;
        private String title;
        private int level;
        private String extra;

        public int getResultCode() {
            return resultCode;
        }

        public String getMessage() {
            return message;
        }

        public String getTitle() {
            return title;
        }

        public int getLevel() {
            return level;
        }

        public String getExtra() {
            return extra;
        }
    }

    /**
     * The reply to changing an alarm's value; value is the alarm's id after the change.
     */
    public static class SetAlarmResult {
        private int resultCode;
        private String value;

        public int getResultCode() {
            return resultCode;
        }

        public String getValue() {
            return value;
        }
    }

    public DeleteAlarmResult parseDeleteAlarm(InputStream in) {
        HashMap<String, String> tags = readTags(in);
        if (tags == null) {
            return null;
        }
        DeleteAlarmResult result = new DeleteAlarmResult();
        result.resultCode = parseInt(tags.get("code"));
        result.message = tags.get("message");
        result.title = tags.get("title");
        result.level = parseInt(tags.get("level"));
        result.extra = tags.get("extra");
        return result;
    }

    public SetAlarmResult parseSetAlarm(InputStream in) {
        HashMap<String, String> tags = readTags(in);
        if (tags == null) {
            return null;
        }
        SetAlarmResult result = new SetAlarmResult();
        result.resultCode = parseInt(tags.get("code"));
        result.value = tags.get("value");
        return result;
    }

    /**
     * The code of an order reply: "0" ordered, "-1" to "-3" and "-11" failed.
     */
    public String parseOrderCode(InputStream in) {
        HashMap<String, String> tags = readTags(in);
        return tags == null ? null : tags.get("code");
    }

    private int parseInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The text of every leaf tag, by tag name; the first of a repeated name is kept.
     */
    private HashMap<String, String> readTags(InputStream in) {
        if (in == null) {
            return null;
        }
        HashMap<String, String> tags = new HashMap<String, String>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            int event = parser.getEventType();
            String tag = null;
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    if (!tags.containsKey(tag)) {
                        tags.put(tag, parser.getText());
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                }
                event = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return tags;
    }
}
