package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A whole XML reply: the text of every element, by element name, in document order.
 */
public class XmlDocument extends XmlNode {

    private final HashMap<String, List<String>> values = new HashMap<String, List<String>>();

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
}
