package unnamed;

import java.util.Map;

public class BrowserTabInfo
{
    public String title;
    public String url;
    public String summary;
    /**
     * tag starts at null, and position and level start at -1.
     */
    public String tag = null;
    public boolean closable;
    public ComponentCallback extra;
    public int position = -1;
    public int level = -1;
    public Map<String, String> headers;

    @Override
    public String toString()
    {
        return "title=" + title + ",url=" + url;
    }
}
