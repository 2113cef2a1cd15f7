package unnamed;

/**
 * Per-yyb detail of a moni account, kept in RuntimeDataManager's moni account map.
 */
public class AccountDetailInfo {

    public String stockName;
}
