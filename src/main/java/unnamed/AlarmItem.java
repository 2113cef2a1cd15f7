package unnamed;

/**
 * One price alarm of the alarm list (CheckPreWarningListView), as the list reply's item tags give
 * it: id, stockinfo, stockcode, describe, datatime, templates, value, state and type.
 */
public class AlarmItem {
    /** 预警ID */
    public String id;
    /** 股票名称(代码) */
    public String stockInfo;
    /** 股票代码 */
    public String stockCode;
    /** 预警描述 */
    public String describe;
    /** 到期时间 */
    public String dataTime;
    /** 预警模板 a-f */
    public String template;
    /** 当前阈值 */
    public String value;
    /** 状态 */
    public int state;
    /** 1 短信预警 2 程序预警 */
    public int type;
}
