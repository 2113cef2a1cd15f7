/*
 * Holds static lookup tables for the quote list pages, indexed by tab number. For each tab there
 * is a page id, a row of sort field ids, a row of request strings (key=value pairs separated by
 * CRLF) and a row of tab names. Further arrays list the field ids that each kind of table
 * requests. The arrays are public and mutable, so any change is seen by all callers. Tab 3 has
 * empty id and request rows but four names, and tab 5 has seven ids and requests but only four
 * names.
 */
package unnamed;

/**
 * 行情列表配置数据类
 * 
 */
public class HangQingTableConfig {
	/** 序号对应的页面id */
	public static final int[] tabIds = { 2311, 2312, 2313, 2314, 2335, 2371,
			2371, 2335 };

	/** 序号对应的排序字段ID */
	public static final int[][] columnIds = {
			{ 1206, 1206, 1206, 1206 },
			{ 1208, 1208, 1208, 1208, 1208, 1208 },
			{ 1209, 1297, 1359, 1337 },
			{},
			{ 21208, 21208 },
			{ 1355, 21266, 21208, 21208, 21208, 21208, 21208 },
			{ 1352, 21208, 21208, 1282, 21208, 21208 },
			{ 1208, 1208 } };
	/** 请求参数 */
	public static final String[][] requestParams = {
			{
					"classifyId=0\r\nrowcount=6\r\nstartrow=0",
					"classifyId=6\r\nrowcount=9\r\nstartrow=0",
					"classifyId=1\r\nrowcount=8\r\nstartrow=0",
					"classifyId=3\r\nrowcount=7\r\nstartrow=0"
			},
			{
					"rowcount=10\r\nstartrow=0\r\nsortorder=0\r\nmarketid=0\r\nsortid=34818",
					"rowcount=10\r\nstartrow=0\r\nsortorder=1\r\nmarketid=0\r\nsortid=34818",
					"rowcount=10\r\nstartrow=0\r\nsortorder=0\r\nmarketid=0\r\nsortid=48",
					"rowcount=10\r\nstartrow=0\r\nsortorder=0\r\nmarketid=0\r\nsortid=34312",
					"rowcount=10\r\nstartrow=0\r\nsortorder=0\r\nmarketid=0\r\nsortid=34311",
					"rowcount=10\r\nstartrow=0\r\nsortorder=0\r\nmarketid=0\r\nsortid=19"
			},
			{
					"rowcount=6\r\nstartrow=0\r\nadddata=1",
					"rowcount=6\r\nstartrow=0\r\nadddata=1",
					"rowcount=6\r\nstartrow=0\r\nsortorder=0\r\nsortid=34325\r\nadddata=1",
					"rowcount=6\r\nstartrow=0\r\nadddata=1" },
			{},
			{
					"rowcount=10\r\nstartrow=0\r\nmarketid=24\r\nsortid=34818",
					"rowcount=10\r\nstartrow=0\r\nmarketid=27\r\nsortid=34818" },
			{
					"rowcount=6\r\nstartrow=0\r\nsortorder=0\r\nsortid=34313",
					"rowcount=10\r\nstartrow=0\r\nmarketid=0\r\nsortid=35352",
					"rowcount=10\r\nstartrow=0\r\nmarketid=24\r\nsortid=34818",
					"rowcount=10\r\nstartrow=0\r\nmarketid=27\r\nsortid=34818",
					"rowcount=10\r\nstartrow=0\r\nmarketid=32\r\nsortid=34818",
					"rowcount=10\r\nstartrow=0\r\nmarketid=26\r\nsortid=34818",
					"rowcount=10\r\nstartrow=0\r\nmarketid=25\r\nsortid=34818" },
			{
					"rowcount=6\r\nstartrow=0\r\nsortorder=0\r\nsortid=34313",
					"rowcount=10\r\nstartrow=0\r\nmarketid=34\r\nsortid=34818",
					"rowcount=10\r\nstartrow=0\r\nmarketid=33\r\nsortid=34818",
					"rowcount=10\r\nstartrow=0\r\nsortorder=0\r\nmarketid=36\r\nsortid=34818",
					"rowcount=10\r\nstartrow=0\r\nsortorder=0\r\nmarketid=35\r\nsortid=34818",
					"rowcount=10\r\nsortorder=1\r\nstartrow=0\r\nmarketid=35\r\nsortid=34818" },
			{
					"rowcount=10\r\nstartrow=0\r\nsortorder=0\r\nmarketid=31\r\nsortid=34818",
					"rowcount=10\r\nstartrow=0\r\nmarketid=27\r\nsortid=34818" } };
	// 列名称对应的dictID
	/** 页面表格字段ID（全字段） */
	public static final int[] fieldIds = { 34338, 55, 10, 34818, 34821, 4,
			34338 };
	/**
	 * These lists share one layout: field 10, a varying second field, then 55, 4 and 34338, the
	 * fields HgtChildClickListener reads as code, name and market. The second entry matches the
	 * sortid of the corresponding request in requestParams row 1; for example, 48 goes with the
	 * third request and 34312 with the fourth.
	 */
	public static final int[] sortFieldIds = { 10, 34818, 55, 4, 34338 };
	public static final int[] listFieldIds = { 10, 34818, 55, 4, 34338 };
	/**
	 * Third ranking request, sortid 48.
	 */
	public static final int[] tradeFieldIds = { 10, 48, 55, 4, 34338 };
	/**
	 * Fourth ranking request, sortid 34312.
	 */
	public static final int[] priceFieldIds = { 10, 34312, 55, 4, 34338 };
	/**
	 * Fifth ranking request, sortid 34311.
	 */
	public static final int[] volumeFieldIds = { 10, 34311, 55, 4, 34338 };
	/**
	 * Sixth ranking request, sortid 19.
	 */
	public static final int[] amountFieldIds = { 10, 19, 55, 4, 34338 };
	/** 板块列表字段 */
	public static final int[] rankFieldIds = { 34818, 55, 4, 35284, 34325,
			34338 };
	/** 板块列表字段 */
	public static final int[] bankuaiFieldIds = { 34313, 55, 4, 35284, 34338 };
	/** 热点板块字段 */
	public static final int[] hotFieldIds = { 55, 10, 34818, 4, 34338 };
	/**
	 * Five market type ids; 35352 is also the sortid of the second request for tab 5.
	 */
	public static final int[] marketTypeIds = { 35351, 35352, 35354, 35350,
			35353 };

	/** 港股通要展示的标题id */
	public static final int[] pageFieldIds = { 10, 34818, 55, 4, 34338 };

	/** 空id数组 */
	public static final int[] emptyIds = {};

	/** 排序表名 */
	public static final String[][] tabNames = {
			{ "国内指数", "股指期货", "其他指数", "富时A50指数期货" },
			{ "涨幅榜", "跌幅榜", "快速涨幅", "换手率", "量比", "成交额" },
			{ "行业板块", "概念板块", "快速涨幅", "地域板块" }, { "全球市场", "基金", "个股", "债券" },
			{ "主板", "创业板" },
			{ "行业板块", "AH股", "港股主板", "港股创业板" },
			{ "行业板块", "热点中概股", "热点美股", "热点ETF", "中概股涨幅榜", "中概股跌幅榜" },
			{ "港股通", "创业板" } };

}
