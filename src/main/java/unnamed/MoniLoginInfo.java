package unnamed;

/**
 * What the moni login head of WeituoLoginMoni shows for the logged in user (LoginMoniUpdateTask).
 */
public class MoniLoginInfo {
    public String nickname;
    public String accountName;
    public String totalAsset;
    public String marketValue;
    public String availableFund;
    public String profitRate;
}
