package unnamed;

/**
 * One row of the new-stock subscription queries (subscriptions, allotment numbers, wins, history):
 * the three query pages fill it from the same 21 table columns and the subscription detail page
 * (frame 3490) shows it. Each field is the text of one column, "" when the column is missing.
 */
public class NewStockPurchaseItem {
    public String date;               // 2104
    public String displayText;        // 3421
    public String stockCode;          // 2103
    public String stockName;          // 2102
    public String purchaseQuantity;   // 2126
    public String statusCode;         // 3420
    public String price;              // 2127
    public String lotNumberCount;     // 2111
    public String market;             // 2105
    public String lotteryDate;        // 2139
    public String winDate;            // 2141
    public String remark;             // 2199
    public String maxQuantity;        // 2160
    public String minQuantity;        // 2161
    public String winDetail;          // 3422
    public String issuePrice;         // 2135
    public String extraDetail;        // 3423
    public String secondaryCode;      // 3661
    public String fundAmount;         // 2133
    public String winQuantity;        // 2164
    public String extraField;         // 4004
    /** Market value and return ratio shown by the two subscription detail pages of xgsgthree. */
    public String marketValue;
    public String returnRatio;
}
