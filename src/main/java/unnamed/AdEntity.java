package unnamed;

/**
 * The page an advertisement opens in AdBrowser: its title and its web address.
 */
public class AdEntity {
    public String title;
    public String url;
}
