package unnamed;

/**
 * One entry of the parallel ads list node (AdsParallelQsListAd): the values parsed from the node's JSON array.
 */
public class AdsItem {
    public String title;
    public String subtitle;
    public String imgUrl;
    public String jumpUrl;
    public String tjid;
    public String version;
    public String specialSign;
    public String versionTip;
}
