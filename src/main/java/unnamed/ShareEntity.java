package unnamed;

/**
 * The page CommonBrowserInteractive opens: title, web address, the text it shares, and whether the
 * title bar and the loading progress show.
 */
public class ShareEntity {
    public String title;
    public String url;
    public String shareContent;
    public boolean showTitle;
    public boolean showProgress;
}
