package unnamed;

/**
 * Plain holder of six public String fields, with no behaviour of its own.
 */
public class NodeTextInfo {
    public String imageUrl;
    public String title;
    public String subtitle;
    public String tag;
    public String linkUrl;
    public String extra;
}
