/*
 * Holds static chart configuration that curve views share: bit tests on a curve type looked up by
 * rid, a table of pixel sizes, id-to-string tables and a per-stock-type grid cache. Every is* test
 * goes through getCurveType, which reads the map parsed from XML, so that map must already hold
 * the rid or the call throws. In a curve type the low four bits carry the FENSHI, LAND and DP
 * flags, and the upper bits carry a stock-type code plus the PIP bit. The static block fills
 * CURVE_ADAPTER and the mappings from application resources once, when the class first loads.
 */
package com.evtanix.android.component.curve.view;

import android.content.res.Resources;
import android.util.SparseArray;

import java.util.Map;

import com.evtanix.android.component.curve.CurveXMLParser;
import com.evtanix.android.component.curve.data.CurveGridModel;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

/**
 * 该类主要是曲线配置信息
 */
public class CurveConfig {
	private static final String TAG = "CurveConfig";
	/**
	 * Filled with three ids in the static block; SparseArray.get returns null for any other id.
	 */
	public static final SparseArray<String> XG_TECH_PARAM_MAPPING = new SparseArray<String>();// 技术指标的配置

	/**
	 * The keys 0 to 6 equal the period constants ONE_MINUTE to WEEK, so a period constant can be
	 * used directly as the key.
	 */
	public static final SparseArray<String> PERIOD_MAPPING = new SparseArray<String>();// 保存period和fxType的对应关系

	/**
	 * Seven ids are filled below, and four of them share the same button text.
	 */
	public static final SparseArray<String> XG_BUTTON_TEXT_MAPPING = new SparseArray<String>();// 技术指标按键文字的对应关系
	/**
	 * Keyed by the value from getStockType; getGridMode fills it lazily for HK and US.
	 */
	public static final SparseArray<CurveGridModel> GRID_MODE_CACHE = new SparseArray<CurveGridModel>();
	/**
	 * FENSHI, LAND and DP are single bits 0, 1 and 2, each tested with a mask so the other bits do
	 * not matter.
	 */
	public static final int CURVETYPE_FENSHI = 1;
	public static final int CURVETYPE_LAND = 2;
	public static final int CURVETYPE_DP = 4;
	public static final int CURVETYPE_PIP = 1 << 7;
	/**
	 * Equals 128 | 16 = 144, so isFiveDay needs both bit 7 and bit 4; bit 4 is also the lowest bit
	 * of the stock-type code, so STOCKTYPE_A (16) or STOCKTYPE_US (48) combined with PIP passes.
	 */
	public static final int CURVETYPE_FIVEDAY = 1 << 7 | 1 << 4;
	/**
	 * Stock types are codes n << 4, compared after the low four bits are cleared; METAL is 1 << 6
	 * = 64 = 4 << 4, so it fits the same field, e.g. HK = 32, US = 48, SH_GOLD = 112.
	 */
	public static final int STOCKTYPE_A = 1 << 4;
	public static final int STOCKTYPE_HK = 2 << 4;
	public static final int STOCKTYPE_US = 3 << 4;
	public static final int STOCKTYPE_OPTION = 5 << 4;
	public static final int STOCKTYPE_GOV_BOND = 6 << 4;
	public static final int STOCKTYPE_METAL = 1 << 6;
	public static final int STOCKTYPE_SH_GOLD = 7 << 4;

	// 周期
	public static final int ONE_MINUTE = 0;

	public static final int FIVE_MINUTE = 1;

	public static final int FIFTEEN_MINUTE = 2;

	public static final int HALF_HOUR = 3;

	public static final int HOUR = 4;

	public static final int DAY = 5;

	public static final int WEEK = 6;

	public static final int RID_SELFCODE_GUZHI_FENSHI = 35;

	/**
	 * Indexed by the constants 0 to 47 declared below, so the length 48 must grow with any new
	 * index or the static block throws ArrayIndexOutOfBoundsException; values are pixels read from
	 * resources.
	 */
	public static final int[] CURVE_ADAPTER = new int[48];

	public static final int CURVE_BT_WIDTH = 0;// 技术指标按键宽度

	public static final int CURVE_BT_HEIGHT = 1;// 技术指标按键高度

	public static final int CURVE_BT_TEXT_SIZE = 2;// 技术指标按键字体大小

	public static final int CURVE_SCALE_TEXT_SIZE = 3;// 曲线纵坐标字体大小

	public static final int CURVE_COLOR_TEXT_SIZE = 4;// 分时度量图对应色条的字体大小

	public static final int CURVE_FLOATER_TEXT_SIZE = 5;// 曲线分时浮动条里的字体大小

	public final static int CURVE_FLOATER_TEXT_HEIGHT = 6; // 曲线分时浮动条的高度

	public static final int CURVE_TEXT_SIZE = 7;// 曲线浮动条里的字体大小

	public static final int CURVE_TIP_TEXT_SIZE = 8;// 曲线提醒条的字体大小

	public static final int CURVE_SWITCH_BT_WIDTH = 9;// 用到的切换按钮的宽度

	public static final int CURVE_SWITCH_BT_HEIGHT = 10; // 用到的切换按钮的高度

	public static final int CURVE_KLINE_TOOL_SIZE = 11;// KLine图移动工具的大小

	public static final int CURVE_FENSHI_KLINE_WIDTH = 12;// 分时图切换按钮的宽度

	public static final int CURVE_FENSHI_KLINE_HEIGHT = 13;// 分时图切换按钮的高度

	public static final int CURVE_CURVEGRAPH_LEFT_MARGIN = 14;// 主图左边的间距

	public static final int CURVE_CURVEGRAPH_WIDTH = 15;// 主图宽度

	public static final int CURVE_CURVEGRAPH_HEIGHT = 16;// 主图高度

	public static final int CURVE_CURVEGRAPH_TOPMARGIN = 17;// 主图顶部间距（K线下方的曲线常用）

	public static final int CURVE_TEXT_TOPMARGIN = 18;// 浮动条顶部间距

	public final static int CURVE_DEFUALT_MARGIN = 19;// 所有曲线的上下左右默认边距 margintop

	public final static int CURVE_HK_UPDATETIME_PADDING = 20; // 港股更新时间的padding

	public final static int CURVE_HK_TIP_MARGIN = 21; // tip提示里面的margin

	public final static int CURVE_LAYER_TOPPADDING = 22; // 每层曲线的顶部padding

	public final static int CURVE_LAYER_BOTTOMPADDING = 23; // 每层曲线的底部padding

	public final static int CURVE_TEXT_TOPPADDING = 24; // 每层曲线标题的顶部padding

	public final static int CURVE_TEXT_BOTTOMPADDING = 25;// 每层曲线标题的底部的margin

	public final static int CURVE_FENSHI_TEXT_LARGE = 26;// 分时头部大字体

	public final static int CURVE_FENSHI_TEXT_MIDDLE = 27;

	public final static int CURVE_LEFT_MARGIN_LAND = 28; // 横屏曲线图左边的距离

	public final static int CURVE_UP_DATATEXT_MARGIN_TOP_LAND = 29;// 分时浮筒（包括标题）距离图表上边间距

	public final static int CURVE_UP_CURVEGRAPH_MARGIN_TOP_LAND = 30; // 分时图表(不包括标题)距离图表上边间距

	public final static int CURVE_DOWN_DATATEXT_MARGIN_TOP_LAND = 31;// 量价浮筒（包括标题）距离图表上边间距

	public final static int CURVE_DOWN_CURVEGRAPH_MARGIN_TOP_LAND = 32;// 量价图表(不包括标题)距离图表上边间距

	public final static int CURVE_DOWN_CURVEGRAPH_MARGIN_BOTTOM_LAND = 33;// 量价图表距离图标下边间距

	public final static int CURVE_UP_DATATEXT_MARGIN_TOP_LAND_KLINE = 34; // k线浮筒（包括标题）距离图表上边间距

	public final static int CURVE_UP_CURVEGRAPH_MARGIN_TOP_LAND_KLINE = 35; // k线图表(不包括标题)距离图表上边间距

	public final static int CURVE_DOWN_DATATEXT_MARGIN_TOP_LAND_KLINE = 36;// 量价浮筒（包括标题）距离图表上边间距

	public final static int CURVE_DOWN_CURVEGRAPH_MARGIN_TOP_LAND_KLINE = 37;// 量价图表(不包括标题)距离图表上边间距

	public final static int CURVE_DOWN_CURVEGRAPH_MARGIN_BOTTOM_LAND_KLINE = 38;// 量价图表距离图标下边间距

	public final static int CURVE_UP_HK_REFRESH_TIME_MARGIN_TOP = 39;// 港股刷新时间上边的位置

	public final static int CURVE_UP_HK_REFRESH_TIME_MARGIN_BOTTOM = 40;// 港股刷新时间下边的位置

	public final static int CURVE_DOWN_HK_DATATEXT_MARGIN_TOP = 41;// 港股的底部浮筒信息上边到图表上边的距离

	public final static int CURVE_GRAPH_METAL_MARGIN_TOP = 42;// 贵金属的各分段图表上边间距

	public final static int CURVE_GRAPH_METAL_MARGIN_BOTTOM = 43;// 贵金属的各分段图表下边间距

	public final static int CURVE_SCALE_TEXT_SIZE_LAND = 44;// 横屏纵坐标字体大小

	public final static int CURVE_RIGHT_MARGIN_LAND = 45;// 横屏曲线图右边距离

	public final static int CURVE_HK_FENSHI_REFRESH_BTN_OFFSETY_LAND = 46;// 横屏港股分时刷新按钮从自选数据上边开始的偏移

	public final static int CURVE_SMALLTEXT_SIZE = 47;// 8dp对应的小字体大小

	/**
	 * Each weight set sums to 100, e.g. 70 + 30 and 64 + 18 + 18.
	 */
	public static final int[] SINGLE_TECH_VERTICALWEIGHT = new int[] { 70, 30 }; // 单副图的竖直权重比

	public static final int[] DOUBLE_TECH_VERTICALWEIGHT = new int[] { 64, 18, 18 }; // 二副图的竖直权重比

	/**
	 * 返回合约类型 类型--大盘AB股
	 */
	public static boolean isDapan(int rid) {
		// The mask keeps bit 2 alone, e.g. type 21 (16 | 4 | 1) gives 4 and returns true.
		int value = getCurveType(rid) & CURVETYPE_DP;
		if (value == CURVETYPE_DP) {
			return true;
		}
		return false;
	}

	/**
	 * 是否是分时
	 * 
	 * @param rid
	 * @return
	 */
	public static boolean isFenshi(int rid) {
		// Bit 0 decides; type 17 is FENSHI and type 16 is not.
		return (getCurveType(rid) & CURVETYPE_FENSHI) == CurveConfig.CURVETYPE_FENSHI;
	}

	/**
	 * 是否是K线（即非分时）
	 * 
	 * @param rid
	 * @return
	 */
	public static boolean isKline(int rid) {
		// Any type without bit 0 counts as K line, including one with no flag bits at all.
		return !isFenshi(rid);
	}

	public static boolean isLand(int rid) {
		// Bit 1 decides; e.g. type 19 (16 | 2 | 1) is landscape.
		int value = getCurveType(rid) & CURVETYPE_LAND;
		if (value == CURVETYPE_LAND) {
			return true;
		}
		return false;
	}

	public static boolean isMetal(int rid) {
		// Clearing the low four bits keeps bit 7 too, e.g. 65 becomes 64 and matches, while 193
		// becomes 192 and does not.
		if (((getCurveType(rid) >> 4) << 4) == STOCKTYPE_METAL) {
			return true;
		}
		return false;
	}

	public static boolean isBond(int rid) {
		// Only bits 4 to 6 (mask 0x70) are compared. The PIP bit and the low flags do not
		// affect the result, so 0x61 and 0xE0 both pass.
		if ((getCurveType(rid) & 0x70) == STOCKTYPE_GOV_BOND) {
			return true;
		}
		return false;
	}

	/**
	 * 是否是A股类型的曲线
	 * 
	 * @param rid
	 * @return
	 */
	public static boolean isPrimaryMarket(int rid) {
		// Example: 17 becomes 16 and matches STOCKTYPE_A; 145 becomes 144 and does not.
		if (((getCurveType(rid) >> 4) << 4) == STOCKTYPE_A) {
			return true;
		}
		return false;
	}

	public static boolean isHKMarket(int rid) {
		return ((getCurveType(rid) >> 4) << 4) == STOCKTYPE_HK;
	}

	public static boolean isUSMarket(int rid) {
		return ((getCurveType(rid) >> 4) << 4) == STOCKTYPE_US;
	}

	public static boolean isPIPCurve(int rid) {
		// Bit 7 alone decides, whatever the stock-type code.
		return (getCurveType(rid) & CURVETYPE_PIP) == CURVETYPE_PIP;
	}

	public static boolean isFiveDay(int rid) {
		// Example: 145 & 144 = 144 gives true; 129 & 144 = 128 gives false.
		return (getCurveType(rid) & CURVETYPE_FIVEDAY) == CURVETYPE_FIVEDAY;
	}

	/**
	 * 横屏/竖屏与K线/分时的组合判断，不是横屏就是竖屏
	 */
	public static boolean isLandKline(int rid) {
		// Because isKline is the negation of isFenshi, exactly one of these four
		// landscape/vertical tests is true for any configured rid.
		return isLand(rid) && isKline(rid);
	}

	public static boolean isVerticalKline(int rid) {
		return !isLand(rid) && isKline(rid);
	}

	public static boolean isVerticalFenshi(int rid) {
		return !isLand(rid) && isFenshi(rid);
	}

	public static boolean isLandFenshi(int rid) {
		return isLand(rid) && isFenshi(rid);
	}

	/**
	 * 是否是贵金属类型下的K线
	 * 
	 * @param rid
	 * @return
	 */
	public static boolean isMetalKline(int rid) {
		return (isKline(rid) && isMetal(rid));
	}

	public static boolean isMetalFenshi(int rid) {
		return (isFenshi(rid) && isMetal(rid));
	}

	private static int getCurveType(int rid) {
		// The map comes from the parser singleton and is queried with the autoboxed rid.
		Map<Integer, com.evtanix.android.component.curve.CurveConfig> maps = CurveXMLParser.getInstance().getCurveConfigMaps();
		com.evtanix.android.component.curve.CurveConfig curveXmlConfig = maps.get(rid);
		if (curveXmlConfig == null) {
			// An unknown rid throws here instead of yielding a default, so every public test in
			// this class throws for an unconfigured rid rather than returning false.
			throw new NullPointerException("CurveConfig_getCurveType():curveXmlConfig is null, your rid=" + rid
					+ " may be wrong or not config!");
		}
		return curveXmlConfig.getCurvetype();
	}

	/**
	 * 这边主要是去掉低4位类型位以区分
	 * 
	 * @param rid
	 * @return
	 */
	private static int getStockType(int rid) {
		// Same shift as the market tests, so bit 7 survives and a PIP type gets a key distinct
		// from its plain stock type in GRID_MODE_CACHE.
		return (getCurveType(rid) >> 4) << 4;
	}

	static {
		// Runs once at class initialisation; a missing resource throws
		// Resources.NotFoundException, which fails class initialisation and makes every later use
		// of the class fail.
		Resources res = HexinApplication.getHxApplication().getResources();
		// getDimensionPixelSize rounds to whole pixels and turns any non-zero dimension into at
		// least one pixel.
		final int curveBtWidth = res.getDimensionPixelSize(R.dimen.button_width);

		final int curveBtHeight = res.getDimensionPixelSize(R.dimen.button_height);

		final int curveBtTextSite = res.getDimensionPixelSize(R.dimen.button_text_size);

		final int curveCoorTextSize = res.getDimensionPixelSize(R.dimen.scale_text_size);

		// Reads the same scale_text_size resource as the line above, so indices 3 and 4 hold equal
		// values.
		final int curveColorTextSize = res.getDimensionPixelSize(R.dimen.scale_text_size);

		final int curveFloaterTextSize = res.getDimensionPixelSize(R.dimen.floater_text_size);

		final int curveFloaterTextHeight = res.getDimensionPixelSize(R.dimen.floater_height);

		final int curveTextSize = res.getDimensionPixelSize(R.dimen.curve_text_size);

		final int curveTipTextSize = res.getDimensionPixelSize(R.dimen.curve_tip_text_size);

		final int curveSwithBtWidth = res.getDimensionPixelSize(R.dimen.curve_switch_bt_width);

		final int curveSwithBtHeight = res.getDimensionPixelSize(R.dimen.curve_switch_bt_height);

		final int curveKLineToolSize = res.getDimensionPixelSize(R.dimen.kline_tool_size);

		final int curveFenshiKlineSwitchWidth = res.getDimensionPixelSize(R.dimen.fenshi_kline_switch_width);

		final int curveFenshiKlineSwitchHeight = res.getDimensionPixelSize(R.dimen.fenshi_kline_switch_height);

		final int curveCurveGraphLeftMargin = res.getDimensionPixelSize(R.dimen.curvegraph_left_margin);

		final int curveCurveGraphWidth = res.getDimensionPixelSize(R.dimen.curvegraph_width);

		final int curveCurveGraphHeight = res.getDimensionPixelSize(R.dimen.curvegraph_height);

		final int curveCurveGraphTopMargin = res.getDimensionPixelSize(R.dimen.curvegraph_topmargin);

		final int curveCurveTextTopMargin = res.getDimensionPixelSize(R.dimen.curvetext_topmargin);

		final int curveTimePadding = res.getDimensionPixelSize(R.dimen.curve_time_padding);

		final int curveHKTipMargin = res.getDimensionPixelSize(R.dimen.curve_hk_tip_margin);

		final int curveLayerTopPadding = res.getDimensionPixelSize(R.dimen.curve_layer_toppadding);

		int curveLayerBottomPadding = res.getDimensionPixelSize(R.dimen.curve_layer_bottompadding);

		int curveTextTopPadding = res.getDimensionPixelSize(R.dimen.curve_text_toppaddind);

		int curveTextBottomPadding = res.getDimensionPixelSize(R.dimen.curve_text_bottompadding);

		int fenshiHeadLineLargeMargin = res.getDimensionPixelSize(R.dimen.fenshi_headLine_large);

		int fenshiheadLineMiddleMargin = res.getDimensionPixelSize(R.dimen.fenshi_headLine_middle);

		final int landCurveLeftMargin = res.getDimensionPixelSize(R.dimen.land_curve_left_margin);

		// getDimensionPixelOffset truncates instead of rounding, so a small margin can come out as
		// 0 where getDimensionPixelSize would give 1.
		final int landCurveUpDataTextMarginTop = res.getDimensionPixelOffset(R.dimen.land_curve_up_datatext_margintop);

		final int landCurveUpCurveGraphMarginTop = res
				.getDimensionPixelOffset(R.dimen.land_curve_up_curvegraph_margintop);

		final int landCurveDownDataTextMarginTop = res
				.getDimensionPixelOffset(R.dimen.land_curve_down_datatext_margintop);

		final int landCurveDownCurveGraphMarginTop = res
				.getDimensionPixelOffset(R.dimen.land_curve_down_curvegraph_margintop);

		final int landCurveDownCurveGraphMarginBottom = res
				.getDimensionPixelOffset(R.dimen.land_curve_down_curvegraph_marginbottom);

		final int landCurveUpDataTextMarginTopKline = res
				.getDimensionPixelOffset(R.dimen.land_curve_up_datatext_margintop_kline);

		final int landCurveUpCurveGraphMarginTopKline = res
				.getDimensionPixelOffset(R.dimen.land_curve_up_curvegraph_margintop_kline);

		final int landCurveDownDataTextMarginTopKline = res
				.getDimensionPixelOffset(R.dimen.land_curve_down_datatext_margintop_kline);

		final int landCurveDownCurveGraphMarginTopKline = res
				.getDimensionPixelOffset(R.dimen.land_curve_down_curvegraph_margintop_kline);

		final int landCurveDownCurveGraphMarginBottomKline = res
				.getDimensionPixelOffset(R.dimen.land_curve_down_curvegraph_marginbottom_kline);

		final int landCurveUpHkRefreshTimeMarginTop = res
				.getDimensionPixelOffset(R.dimen.land_curve_up_hk_refresh_time_margintop);

		final int landCurveUpHkRefreshTimeMarginBottom = res
				.getDimensionPixelOffset(R.dimen.land_curve_up_hk_refresh_time_marginbottom);

		final int landCurveDownHkDataTextMarginTop = res
				.getDimensionPixelOffset(R.dimen.land_curve_down_hk_datatext_margintop);

		final int landCurveGraphMetalMarginTop = res
				.getDimensionPixelOffset(R.dimen.land_curve_graph_metal_margintop);

		final int landCurveGraphMetalMarginBottom = res
				.getDimensionPixelOffset(R.dimen.land_curve_graph_metal_marginbottom);

		final int curveScaleTextSizeLand = res.getDimensionPixelSize(R.dimen.land_curve_scale_text_size);

		final int landCurveRightMargin = res.getDimensionPixelOffset(R.dimen.land_curve_right_margin);

		final int landCurveHkRefreshOffsetY = res.getDimensionPixelOffset(R.dimen.land_curve_hk_refreshbtn_offsety);

		// Passes 8.0F through HexinUtils.dp2px instead of reading a dimen resource.
		final int smalltextSize = HexinUtils.dp2px(HexinApplication.getHxApplication(), 8.0F);

		// Each write goes to the slot named by its constant, so the order of these assignments
		// does not matter.
		CURVE_ADAPTER[CURVE_BT_WIDTH] = curveBtWidth;

		CURVE_ADAPTER[CURVE_BT_HEIGHT] = curveBtHeight;

		CURVE_ADAPTER[CURVE_BT_TEXT_SIZE] = curveBtTextSite;

		CURVE_ADAPTER[CURVE_SCALE_TEXT_SIZE] = curveCoorTextSize;

		CURVE_ADAPTER[CURVE_COLOR_TEXT_SIZE] = curveColorTextSize;

		CURVE_ADAPTER[CURVE_FLOATER_TEXT_SIZE] = curveFloaterTextSize;

		CURVE_ADAPTER[CURVE_FLOATER_TEXT_HEIGHT] = curveFloaterTextHeight;

		CURVE_ADAPTER[CURVE_TEXT_SIZE] = curveTextSize;

		CURVE_ADAPTER[CURVE_TIP_TEXT_SIZE] = curveTipTextSize;

		CURVE_ADAPTER[CURVE_SWITCH_BT_WIDTH] = curveSwithBtWidth;

		CURVE_ADAPTER[CURVE_SWITCH_BT_HEIGHT] = curveSwithBtHeight;

		CURVE_ADAPTER[CURVE_KLINE_TOOL_SIZE] = curveKLineToolSize;

		CURVE_ADAPTER[CURVE_FENSHI_KLINE_WIDTH] = curveFenshiKlineSwitchWidth;

		CURVE_ADAPTER[CURVE_FENSHI_KLINE_HEIGHT] = curveFenshiKlineSwitchHeight;

		CURVE_ADAPTER[CURVE_CURVEGRAPH_LEFT_MARGIN] = curveCurveGraphLeftMargin;

		CURVE_ADAPTER[CURVE_CURVEGRAPH_WIDTH] = curveCurveGraphWidth;

		CURVE_ADAPTER[CURVE_CURVEGRAPH_HEIGHT] = curveCurveGraphHeight;

		CURVE_ADAPTER[CURVE_CURVEGRAPH_TOPMARGIN] = curveCurveGraphTopMargin;

		CURVE_ADAPTER[CURVE_TEXT_TOPMARGIN] = curveCurveTextTopMargin;

		CURVE_ADAPTER[CURVE_HK_UPDATETIME_PADDING] = curveTimePadding;

		CURVE_ADAPTER[CURVE_HK_TIP_MARGIN] = curveHKTipMargin;

		CURVE_ADAPTER[CURVE_LAYER_TOPPADDING] = curveLayerTopPadding;

		CURVE_ADAPTER[CURVE_LAYER_BOTTOMPADDING] = curveLayerBottomPadding;

		CURVE_ADAPTER[CURVE_TEXT_TOPPADDING] = curveTextTopPadding;

		CURVE_ADAPTER[CURVE_TEXT_BOTTOMPADDING] = curveTextBottomPadding;

		CURVE_ADAPTER[CURVE_FENSHI_TEXT_LARGE] = fenshiHeadLineLargeMargin;

		CURVE_ADAPTER[CURVE_FENSHI_TEXT_MIDDLE] = fenshiheadLineMiddleMargin;

		CURVE_ADAPTER[CURVE_LEFT_MARGIN_LAND] = landCurveLeftMargin;

		CURVE_ADAPTER[CURVE_UP_DATATEXT_MARGIN_TOP_LAND] = landCurveUpDataTextMarginTop;

		CURVE_ADAPTER[CURVE_UP_CURVEGRAPH_MARGIN_TOP_LAND] = landCurveUpCurveGraphMarginTop;

		CURVE_ADAPTER[CURVE_DOWN_DATATEXT_MARGIN_TOP_LAND] = landCurveDownDataTextMarginTop;

		CURVE_ADAPTER[CURVE_DOWN_CURVEGRAPH_MARGIN_TOP_LAND] = landCurveDownCurveGraphMarginTop;

		CURVE_ADAPTER[CURVE_DOWN_CURVEGRAPH_MARGIN_BOTTOM_LAND] = landCurveDownCurveGraphMarginBottom;

		CURVE_ADAPTER[CURVE_UP_DATATEXT_MARGIN_TOP_LAND_KLINE] = landCurveUpDataTextMarginTopKline;

		CURVE_ADAPTER[CURVE_UP_CURVEGRAPH_MARGIN_TOP_LAND_KLINE] = landCurveUpCurveGraphMarginTopKline;

		CURVE_ADAPTER[CURVE_DOWN_DATATEXT_MARGIN_TOP_LAND_KLINE] = landCurveDownDataTextMarginTopKline;

		CURVE_ADAPTER[CURVE_DOWN_CURVEGRAPH_MARGIN_TOP_LAND_KLINE] = landCurveDownCurveGraphMarginTopKline;

		CURVE_ADAPTER[CURVE_DOWN_CURVEGRAPH_MARGIN_BOTTOM_LAND_KLINE] = landCurveDownCurveGraphMarginBottomKline;

		CURVE_ADAPTER[CURVE_UP_HK_REFRESH_TIME_MARGIN_TOP] = landCurveUpHkRefreshTimeMarginTop;

		CURVE_ADAPTER[CURVE_UP_HK_REFRESH_TIME_MARGIN_BOTTOM] = landCurveUpHkRefreshTimeMarginBottom;

		CURVE_ADAPTER[CURVE_DOWN_HK_DATATEXT_MARGIN_TOP] = landCurveDownHkDataTextMarginTop;

		CURVE_ADAPTER[CURVE_GRAPH_METAL_MARGIN_TOP] = landCurveGraphMetalMarginTop;

		CURVE_ADAPTER[CURVE_GRAPH_METAL_MARGIN_BOTTOM] = landCurveGraphMetalMarginBottom;

		CURVE_ADAPTER[CURVE_SCALE_TEXT_SIZE_LAND] = curveScaleTextSizeLand;

		CURVE_ADAPTER[CURVE_RIGHT_MARGIN_LAND] = landCurveRightMargin;

		CURVE_ADAPTER[CURVE_HK_FENSHI_REFRESH_BTN_OFFSETY_LAND] = landCurveHkRefreshOffsetY;

		CURVE_ADAPTER[CURVE_SMALLTEXT_SIZE] = smalltextSize;

		// 服务器定义的Xgid和曲线定义的参数对应关系

		XG_TECH_PARAM_MAPPING.put(7131, "ddjl");

		XG_TECH_PARAM_MAPPING.put(7140, "zlld");

		XG_TECH_PARAM_MAPPING.put(7101, "xfxg");

		// Keys match ONE_MINUTE through WEEK one to one.
		PERIOD_MAPPING.put(0, "onem");

		PERIOD_MAPPING.put(1, "fivem");

		PERIOD_MAPPING.put(2, "fifteenm");

		PERIOD_MAPPING.put(3, "halfh");

		PERIOD_MAPPING.put(4, "oneh");

		PERIOD_MAPPING.put(5, "oneday");

		PERIOD_MAPPING.put(6, "oneweek");

		// 服务器定义的Xgid和按键文字的对应关系

		XG_BUTTON_TEXT_MAPPING.put(7131, res.getString(R.string.xg_ddxg));

		XG_BUTTON_TEXT_MAPPING.put(7140, res.getString(R.string.xg_zlld));

		XG_BUTTON_TEXT_MAPPING.put(7101, res.getString(R.string.xg_xfxg));

		// The strings are resolved once at class load, so a later configuration or locale change
		// does not refresh these texts.
		XG_BUTTON_TEXT_MAPPING.put(7136, res.getString(R.string.xg_yunxg));

		XG_BUTTON_TEXT_MAPPING.put(7137, res.getString(R.string.xg_yunxg));

		XG_BUTTON_TEXT_MAPPING.put(7139, res.getString(R.string.xg_yunxg));

		XG_BUTTON_TEXT_MAPPING.put(7138, res.getString(R.string.xg_yunxg));
	}

	/**
	 * 获取曲线框的相关配置信息，仅港股和美股有配置，其余返回缓存中的值
	 * 
	 * @param rid
	 * @return
	 */
	public static CurveGridModel getGridMode(int rid) {
		// The cache is read before the switch, so the A, METAL and default branches return
		// whatever is already cached, which is null unless something else put an entry there.
		int stocktype = getStockType(rid);
		CurveGridModel curveGridModel = GRID_MODE_CACHE.get(stocktype);
		switch (stocktype) {
		case CurveConfig.STOCKTYPE_A:
			break;
		case CurveConfig.STOCKTYPE_HK:
			if (curveGridModel == null) {
				// Built on the first HK call and reused afterwards, so every caller shares this
				// one instance and a change to it affects all of them.
				curveGridModel = new CurveGridModel(2, new int[] { 1, 2, 2, 2, 2, 2 });
				GRID_MODE_CACHE.put(stocktype, curveGridModel);
			}
			break;
		case CurveConfig.STOCKTYPE_US:
			if (curveGridModel == null) {
				// Same lazy pattern as HK, kept under the STOCKTYPE_US key.
				curveGridModel = new CurveGridModel(1, new int[] { 1, 4, 4, 4 });
				GRID_MODE_CACHE.put(stocktype, curveGridModel);
			}
			break;

		case CurveConfig.STOCKTYPE_METAL:
			break;
		default:
			break;
		}
		// May be null for stock types that no branch creates.
		return curveGridModel;
	}

}
