package unnamed;

/**
 * What another app asked for when it opened this one (JumpFromOtherAppReceiver): the stock, the
 * page to show (-1 once shown), the pages on which the jump holds, the activity and package to go
 * back to, and where the request came from.
 */
public class JumpFromOtherAppData {

    private final String stockName;
    private final String stockCode;
    private int pageId;
    private final int[] effectivePageList;
    private final String activityName;
    private final String packageName;
    private final boolean effectivePageListDefined;
    private final String source;
    private final boolean fromOtherApp;

    public JumpFromOtherAppData(String stockName, String stockCode, int pageId, int[] effectivePageList,
            String activityName, String packageName, boolean effectivePageListDefined, String source,
            boolean fromOtherApp) {
        this.stockName = stockName;
        this.stockCode = stockCode;
        this.pageId = pageId;
        this.effectivePageList = effectivePageList;
        this.activityName = activityName;
        this.packageName = packageName;
        this.effectivePageListDefined = effectivePageListDefined;
        this.source = source;
        this.fromOtherApp = fromOtherApp;
    }

    public String getStockName() {
        return stockName;
    }

    public String getStockCode() {
        return stockCode;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    /**
     * The pages on which the other app's request holds, or null when it named none.
     */
    public int[] getEffectivePageList() {
        return effectivePageListDefined ? effectivePageList : null;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSource() {
        return source;
    }

    /**
     * Whether the back key should return to the app that made the request.
     */
    public boolean isFromOtherApp() {
        return fromOtherApp;
    }
}
