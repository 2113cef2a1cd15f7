package unnamed;

/**
 * A node read from an XML reply. MessageParser returns an XmlDocument for a whole reply.
 */
public class XmlNode implements NewsData {

    /** the element name */
    protected String name;

    public XmlNode(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
