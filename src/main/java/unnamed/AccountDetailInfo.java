package unnamed;

/**
 * Per-yyb detail of a moni account (stock value, capital), kept in RuntimeDataManager's moni account map.
 */
public class AccountDetailInfo {

    public String stockName;

    public String capitalValue;
}
