/*
 * Reads an XML stream into an XmlDocument one pull-parser event at a time. The root element names
 * the document and supplies its attributes. Each element at depth two starts a new item, and the
 * trimmed text of each leaf element is added as a value under the element's name. Any exception is
 * logged and yields null.
 */
package unnamed;

import android.util.Xml;

import com.evtanix.util.Log;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Reads an XML reply (a resource reply's buffer) into an XmlDocument.
 */
public class MessageParser {

    private static final String TAG = "MessageParser";

    /**
     * encoding null takes the reply's own declaration. Returns null when the stream is no
     * readable XML.
     */
    public static XmlNode parse(String encoding, InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, encoding);
            XmlDocument document = null;
            String element = null;
            StringBuilder text = new StringBuilder();
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    if (document == null) {
                        document = new XmlDocument(parser.getName());
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            document.setAttribute(parser.getAttributeName(i), parser.getAttributeValue(i));
                        }
                    } else if (parser.getDepth() == 2) {
                        document.addItem();
                    }
                    element = parser.getName();
                    text.setLength(0);
                } else if (event == XmlPullParser.TEXT) {
                    text.append(parser.getText());
                } else if (event == XmlPullParser.END_TAG) {
                    // Only an end tag matching the last started element adds a value. A parent
                    // element such as row finds element already null and adds nothing.
                    if (parser.getName().equals(element)) {
                        document.addValue(element, text.toString().trim());
                    }
                    element = null;
                    text.setLength(0);
                }
                event = parser.next();
            }
            // A stream with no start tag returns null here as well.
            return document;
        } catch (Exception e) {
            Log.e(TAG, "parse fail: " + e.getMessage());
            return null;
        }
    }
}
