/*
 * Mutable holder for what a browser tab is opened with: title, url, description, font zoom, a
 * go-back flag, a callback, extra request headers and two int ids.
 */
package unnamed;

import java.util.Map;

public class BrowserTabInfo
{
    public String title;
    public String url;
    public String description;
    /**
     * fontZoom starts at null, and selectedButton and titleLayoutId start at -1.
     */
    public String fontZoom = null;
    public boolean useDefaultGoBack;
    public ComponentCallback callback;
    public int selectedButton = -1;
    public int titleLayoutId = -1;
    public Map<String, String> extraHeaders;

    @Override
    public String toString()
    {
        // Reports only title and url, e.g. title=A,url=B, so the other fields never appear in logs
        // built from it.
        return "title=" + title + ",url=" + url;
    }
}
