/*
 * Plain holder pairing a BrowserTabInfo with a UrlPage, plus a boolean flag that the constructor
 * leaves false.
 */
package unnamed;

public class ItemHolder {
    public boolean flag;
    public BrowserTabInfo tabInfo;
    public UrlPage urlPage;

    public ItemHolder(BrowserTabInfo page, UrlPage urlPage) {
        this.tabInfo = page;
        this.urlPage = urlPage;
    }
}
