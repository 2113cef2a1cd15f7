/*
 * Holds one closed-position row as public fields. The constructor sets only name and code; the
 * other fields keep Java defaults (null, 0, false) until assigned.
 */
package unnamed;

/**
 * 已清仓股票的一项，盈亏分析的已清仓列表点开详情(页面 2152)时带过去：名称、代码、区间盈亏、
 * 收益率、清仓日期、持股天数，以及是否为列表最后一项。
 */
public class ClosedPositionInfo {

    public String stockName;
    public String stockCode;
    /** 区间盈亏，已按两位小数格式化 */
    public String profitLoss;
    /** 收益率，带 % */
    public String profitRate;
    /** 清仓日期 */
    public String sellDate;
    /** 持股天数 */
    public int tradeDays;
    /** 是否为列表最后一项 */
    public boolean flag;

    public ClosedPositionInfo(String stockName, String stockCode) {
        this.stockName = stockName;
        this.stockCode = stockCode;
    }
}
