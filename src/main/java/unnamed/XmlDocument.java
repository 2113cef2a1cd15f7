package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A whole XML reply: the text of every element, by element name, in document order.
 */
public class XmlDocument extends XmlNode {

    private final HashMap<String, List<String>> values = new HashMap<String, List<String>>();
    private final HashMap<String, String> attributes = new HashMap<String, String>();
    private int itemCount;

    public XmlDocument(String name) {
        super(name);
    }

    void addValue(String element, String text) {
        List<String> list = values.get(element);
        if (list == null) {
            list = new ArrayList<String>();
            values.put(element, list);
        }
        list.add(text);
    }

    /**
     * The texts of all elements named element; an element that is not in the reply gives one
     * null entry, so callers read [0] and test it for null.
     */
    public String[] getValues(String element) {
        List<String> list = values.get(element);
        if (list == null || list.isEmpty()) {
            return new String[] { null };
        }
        return list.toArray(new String[list.size()]);
    }

    void setAttribute(String attr, String value) {
        attributes.put(attr, value);
    }

    void addItem() {
        itemCount++;
    }

    /**
     * An attribute of the root element, or null.
     */
    public String getAttribute(String attr) {
        return attributes.get(attr);
    }

    /**
     * The number of elements directly under the root, the items of a list reply.
     */
    public int getItemCount() {
        return itemCount;
    }
}
