package unnamed;

/**
 * Figures of a moni account shown in the account summary of WeituoLoginMoni (UpdateAccountViewsTask).
 */
public class MoniAssetInfo {
    public String totalAssets;
    public String availableFunds;
    public String dayProfit;
    public String holdProfit;
    public String totalProfit;
    public String profitRate;
    public String alertAmount;
}
