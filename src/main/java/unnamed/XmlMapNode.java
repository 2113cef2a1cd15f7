package unnamed;

import java.util.Map;

/**
 * A reply read into a map (NewsDataParser): "rows" the list of row maps, "total" the row count.
 */
public class XmlMapNode extends XmlNode {

    private Map<String, Object> map;

    public XmlMapNode(String name, Map<String, Object> map) {
        super(name);
        this.map = map;
    }

    public Map<String, Object> getMap() {
        return map;
    }
}
