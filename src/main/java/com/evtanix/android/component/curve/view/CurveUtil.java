/*
 * Helper routines for curve views: shrinking a font until text fits, mapping a crosshair x
 * position to a data index, and filling ColorTextItem labels, values and colors from a CurveObj at
 * that index. getColorItems calls decorateColorTextItem once per line description. That method
 * picks a value, then formats it by decimal, divisor, unit, percent, scale or time rules and
 * colors it through drawLineColor. Other methods store and read the selected indicator ids in the
 * shared CurveRuntimeDataStruct and in SharedPreferences, map ids to names or an intro URL, search
 * an ascending array, and pick a decimal precision from the market code. Every member is static.
 */
package com.evtanix.android.component.curve.view;

import android.content.res.Resources;
import android.graphics.Paint;
import android.text.TextUtils;

import com.evtanix.android.component.StockMarketUtils;
import com.evtanix.android.component.curve.CurveLineParser;
import com.evtanix.android.component.curve.data.ColorTextItem;
import com.evtanix.android.component.curve.data.CurveColorTextModel;
import com.evtanix.android.component.curve.data.CurveObj;
import com.evtanix.android.component.curve.data.CurveRuntimeDataStruct;
import com.evtanix.android.service.MyTechDataManager;
import com.evtanix.android.service.UnifyUrlManager;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.DateUtil;
import com.evtanix.util.Log;
import com.evtanix.util.config.SPConfig;
import com.evtanix.util.data.HXMath;

import java.util.HashMap;
import java.util.List;

public class CurveUtil {

	/**
	 * Divisor used to split time-type values: a formatted value above 10000 is shown as a date,
	 * anything else as a four-digit clock time.
	 */
	private static final int TEN_THOUSAND = 10000;

	/**
	 * 将始终放在一行里面的字符串，设置字体大小，以减少其长度
	 * 
	 * @param paint
	 * @param text
	 * @param inWidth
	 */
	public static void setFixFontSize(Paint paint, String text, float inWidth) {
		// Null text, null paint or a non-positive width leaves the paint untouched.
		if (paint == null || text == null || inWidth <= 0) {
			return;
		}
		// Each call re-measures and lowers the size by 0.5, then recurses; the caller's paint
		// keeps the reduced size. For example, size 12 that first fits at 10.5 takes three
		// shrinks.
		float outWidth = paint.measureText(text);
		if (outWidth > inWidth) {
			float size = paint.getTextSize();
			// Size 5 or below is the floor, so very long text may still overflow.
			if (size <= 5) {
				return;
			}
			paint.setTextSize(size - 0.5f);
			setFixFontSize(paint, text, inWidth);
		}
	}

	/**
	 * 十字光标所在横坐标位置，所在的数据点
	 * @param x
	 * @param unit
	 * @return
	 */
	public static int getCursorXDataPoint(float x, CurveUnit unit){
		if (unit == null) {
			return -1;
		}
		CurveObj curveObj = unit.getCurveObj();
		if (curveObj == null) {
			return -1;
		}
		CurveGraph curveGraph = unit.getCurveGraph();
		if (curveGraph == null) {
			return -1;
		}
		int count = curveObj.getCount();
		// A non-positive x selects the newest point (count - 1); with no data this is -1.
		if(x <= 0){
			return count -1;
		}else{
			// Makes x relative to the graph's left edge before scaling it to the visible window.
			x -= curveGraph.mLeft;
			int mWidth = curveGraph.mWidth;
			int drawCount = unit.getDrawCount(unit.getPageZoomIndex());
			int drawStart = unit.getDrawStart();
			if (mWidth == 0 || drawCount == -1 || count == 0) {
				return -1;
			}
			//扩大变量，保证计算的精度
			int j = (int) (x * 1000 / mWidth);
			int lastDataIndex = j * drawCount / 1000 + drawStart;
			// count becomes the last valid index, and the result is clamped to it.
			count -- ;
			if(lastDataIndex <= count){
				return lastDataIndex ;
			}else{
				return count;
			}
		}
	}

	/**
	 * 取指定数据点上的指标值
	 * 
	 * @param model
	 * @param curveObj
	 * @param point
	 * @return
	 */
	public static List<ColorTextItem> getColorItems(CurveColorTextModel model, CurveObj curveObj, int point) {
		if (model == null) {
			return null;
		}
		int num = model.getCurveCount();
		List<ColorTextItem> items = model.getItemList();
		if (items == null) {
			return null;
		}
		// Assumes the item list holds at least getCurveCount() entries, indexed like the line
		// descriptions.
		for (int i = 0; i < num; i++) {
			CurveLineParser.EQCurveLineDesc desc = model.getLineDesc(i);
			// A point of -1 (no cursor point) leaves each item as it was, and the list is still
			// returned.
			if (point != -1) {
				decorateColorTextItem(items.get(i), point, desc, curveObj);
			}
		}
		return items;
	}

	/**
	 * 根据指标值的格式设置颜色文本项描述信息的值
	 * 
	 * @param colorTextItem
	 * @param point
	 * @param desc
	 * @param curveObj
	 */
	public static void decorateColorTextItem(ColorTextItem colorTextItem, int point, CurveLineParser.EQCurveLineDesc desc,
			CurveObj curveObj) {
		StringBuffer buffer = new StringBuffer();
		buffer.setLength(0);
		int decimal = -1;
		// Precision comes either from the server value on the CurveObj or from the line
		// description, and is used later by formatDouble and handleOpenPrice.
		if (desc.useServerDecimal()) {
			decimal = curveObj.getServerDecimal();
		} else {
			decimal = desc.getParamDec(); // 获取精度(小数位数)
		}
		int[] drawIds = desc.getDrawDataIds();
		if (drawIds == null || curveObj == null) { // 根据draw id取对应的数据，如果有多个ID,则取最后一个ID的值
			return;
		}
		CurveObj.EQCurveItemData item = curveObj.getItem(drawIds[drawIds.length - 1]);
		// With no data item, the item's text is cleared unless the description asks to keep
		// showing text.
		if (item == null) {
			if (!desc.isShowTextWhenNoValue()) {
				colorTextItem.setItem(null, null);
			}
			return;
		}
		double[] datas = null;
		double data = 0;
		// Extended data holds one value for the whole line, so point is ignored; a non-Double
		// leaves data at 0.
		if (desc.useExtData()){
			Object extData = item.getExtData();
			if (extData instanceof Double) {
				data = (Double) extData;
			}
		} else {
			datas = item.getData();
			// An out-of-range point gets a fixed sentinel value that is then passed to
			// isInvalidData below.
			if (point < 0 || point >= datas.length) { 
				data = -2.147483648E9;
			} else {
				data = datas[point]; // 取对应的数据点的值
			}
		}
		// For an invalid value, the label stays and the value is "--" (empty when label-only);
		// per-point colors are still applied before returning.
		if (CurveObj.isInvalidData(data)) {
			String value = "--";
	        if (desc.isLabelOnly()) {
	            value = "";
	        }
			colorTextItem.setItem(desc.getParamName(), value);
			if (desc.useRisedownColor()) {
				drawLineColor(colorTextItem, item, point, desc);
			} else if (desc.getColors() != null && desc.getColors().length > 1 && !desc.isZeroAxis() ) {
				drawLineColor(colorTextItem, item, point, desc);
			}
			return;
		}
		if (!desc.hiddenTargetName()) { // 是否显示指标名称
			String name = desc.getParamName();
			if (name != null) {
				// The newest point may use a separate end name when one is configured.
				if (curveObj.getCount() - 1 == point) {
					String lastName = desc.getEndName();
					if (lastName != null && !"".equals(lastName)) {
						name = lastName;
					}
				}
				// Only the first draw id and the market id decide this override of the label with
				// a string resource.
				if(isNeedResetItemLabel(drawIds, curveObj)){   // 特殊处理七彩金凯线
					name = HexinApplication.getHxApplication().getString(R.string.jinkai);
				}
				colorTextItem.setLabel(name);
			}
		} else {
			colorTextItem.setLabel(null);
		}

		// The raw value is divided by the configured divisor before any formatting.
		data = (data / desc.getParamDiv()); // 根据缩放值计算最终值
		String unit = null;
		if (desc.isTimeType()) {
			buffer.setLength(0);
		} else {
			unit = desc.getUnit();
		}
		String divName = null;
		// changeValueUnit writes into buffer and may return a unit suffix; only then are the
		// suffix and the description's unit appended, and formatDouble is skipped.
		if (item.needFormat()) {
			divName = CurveObj.changeValueUnit(data, buffer);
		}
		if (divName != null) {
			buffer.append(divName);
			if (unit != null) {
				buffer.append(unit);
			}

		} else { // 其他数值型数据
		    HXMath.formatDouble(data, decimal, true, buffer);
		    // Percent values always get '%'; a '+' is added only when the value is non-negative
		    // and rise/fall coloring is on.
		    if (desc.isPercentType()) {
		        if (data >= 0 && desc.useRisedownColor()) {
		            buffer.insert(0, '+');
		        }
                buffer.append('%');
		    } else if (desc.isScaleType() && data >= 0) {
				buffer.insert(0, '+');
			}
			else if(desc.isTimeType()){
				// The already formatted text is parsed back; values over 10000 go through
				// DateUtil.changeDateFormat.
				if(Double.parseDouble(buffer.toString()) / TEN_THOUSAND > 1){//单位为万时，表示日期
					String timeStr = DateUtil.changeDateFormat(Double.parseDouble(buffer.toString()));
					buffer.setLength(0);
					buffer.append(timeStr);
				}else{
					//处理时间型的字符串成74：34
					int length = 4 - buffer.length();
					if(length > 0){
						char[] c = new char[length];
						for(int i = 0; i < length; i++){
							c[i] = '0';
						}
						buffer.insert(0, c, 0, c.length);
					}
	
					// Only a string of exactly four characters gets the colon; longer text is left
					// as it is.
					if(buffer.length() == 4){
						buffer.insert(2, ':');
					}
				}
			}
		}
		if(desc.isLabelOnly()) {
		    colorTextItem.setValue("");
		} else {
		    colorTextItem.setValue(buffer.toString()); // 设置描述信息的值
		}
		
		// Time values take the first configured color; drawLineColor below may still override it.
		if (desc.isTimeType()) {
			if (desc.getColors() != null && desc.getColors().length > 0) {
				colorTextItem.setValueColor(ThemeManager.getCurveColor(desc.getColors()[0]));
			}
		}
		if (desc.useRisedownColor()) { // 从历史数据得到对应点的颜色，来显示文本色
			drawLineColor(colorTextItem, item, point, desc);

		} else if (desc.getColors() != null && desc.getColors().length > 1 && !desc.isZeroAxis() ) { 
			// 如果颜色配置有多个,设置对应数据点的颜色来显示文本色
			drawLineColor(colorTextItem, item, point, desc);
		}
		String value = colorTextItem.getValue();
		// Any empty value falls back to "--", except in label-only mode.
		if ((value == null || "".equals(value)) && !desc.isLabelOnly()) {
			colorTextItem.setValue("--"); // 描述信息数据部分为空时，使用默认显示
		}
		
		// Runs last, so handleOpenPrice sees the finished label, value and colors together with
		// the chosen decimal.
		CurveOpenPriceUtil.handleOpenPrice(curveObj,colorTextItem,desc,point,decimal);
	}

	/**
	 * @param colorTextItem
	 * @param item
	 * @param point
	 * @param desc
	 */
	private static void drawLineColor(ColorTextItem colorTextItem, CurveObj.EQCurveItemData item, int point,
			CurveLineParser.EQCurveLineDesc desc) {
		// Per-point color strings come from the data item; a point outside that array only logs
		// and keeps the current colors.
		String[] arrColor = item.getColor();
		if (arrColor != null && point >= 0 && point < arrColor.length) {
			String color = arrColor[point];
			if (color != null && !"".equals(color)) {
				int colorNum = ThemeManager.getCurveColor(color);
				colorTextItem.setValueColor(colorNum);
				// The label color follows the point color only when neither rise/fall nor fixed
				// coloring is set, so a configured label color survives in those modes.
				if (!desc.useRisedownColor() && !desc.useFixedColor()) {	//使designColor有作用
					colorTextItem.setLabelColor(colorNum); // 设置颜色文本项字体颜色
				}
			}
		}else{
			Log.d("AM_CURVE", "CurveButtomFloater_updateColorTextItemByDataPoint2:point= " + point);
		}
	}
    
	/**
	 * Checks only the first draw id; false for null or empty input.
	 */
	private static boolean isNeedResetItemLabel(int[] drawIds, CurveObj curveObj){
		if (drawIds != null && curveObj != null && drawIds.length > 0) {
			int drawId = drawIds[0];
			return drawId == 7 && StockMarketUtils.isGuoJiGuZhi(curveObj.getMarketId());
		}
		return false;
	}
	/**
	 * 
	 * 计算分时线上一共有多少个点
	 * 
	 */

	public static int calculateFenshiDataPoints(CurveObj obj) {
		// Item 32770's extended data is read as flat [start, end] pairs, and the spans end - start
		// are summed. For example, {0,120,130,250} gives 240; with getCount() 300 the result is
		// 300. An odd trailing element is ignored. The result is 0 when obj or the item is
		// missing.
		int sum = 0;
		if (obj != null) {
			CurveObj.EQCurveItemData item = obj.getItem(32770);
			if (item != null) {
				if (item.getExtData() instanceof int[]) {
					int[] points = (int[]) item.getExtData();
					int len = points.length / 2;
					for (int i = 0; i < len; i++) {
						int x = points[i * 2];
						int x1 = points[i * 2 + 1];
						sum += x1 - x;
					}
				}
				sum = Math.max(sum, obj.getCount());
			}
		}

		return sum;
	}

	/**
	 * 记录全局的技术指标
	 * 
	 * @param techId
	 * @param isFenshi
	 * @param isKline
	 */
	public static void saveTechToGloable(int techId, boolean isFenshi, boolean isKline) {
		// Updates the in-memory struct and the matching SharedPreferences key; nothing is saved
		// when the runtime manager is null.
		RuntimeDataManager dataMgr = MiddlewareProxy.getmRuntimeDataManager();
		if (dataMgr == null) {
			return;
		}
		if (isFenshi) {
			dataMgr.getCurveRuntimeDataStruct().setFenshiTechId(techId);
			SPConfig.saveIntSPValue("sp_tech_setting", "sp_fenshi_tech_setting", techId);
		} else {
			// isKline only matters when isFenshi is false, and chooses between the second and
			// first K-line slot.
			if (isKline) {
				dataMgr.getCurveRuntimeDataStruct().setKlineTechId2(techId);
				SPConfig.saveIntSPValue("sp_tech_setting", "sp_kline_tech_setting2", techId);
			}else {
				dataMgr.getCurveRuntimeDataStruct().setKlineTechId(techId);
				SPConfig.saveIntSPValue("sp_tech_setting", "sp_kline_tech_setting", techId);
			}
			
		}
	}
	
	/**
	 * Overload that derives isFenshi from the display type through CurveConfig.isFenshi.
	 */
	public static void saveTechToGloable(int techId, int dispType, boolean isKline){
		boolean isFenshi = CurveConfig.isFenshi(dispType);
		saveTechToGloable(techId, isFenshi, isKline);
	}

	/**
	 * 取全局的技术指标
	 * 
	 * @param isFenshi
	 * @param isKline
	 * @return
	 */
	public static int getGloableTech(boolean isFenshi, boolean isKline) {
		// Reads only the in-memory struct, not the preferences, and returns 0 when the manager or
		// struct is missing. Slot selection matches saveTechToGloable.
		RuntimeDataManager dataMgr = MiddlewareProxy.getmRuntimeDataManager();
		if (dataMgr == null) {
			return 0;
		}
		CurveRuntimeDataStruct curveRuntimeDataStruct = dataMgr.getCurveRuntimeDataStruct();
		if (curveRuntimeDataStruct == null) {
			return 0;
		}
		if (isFenshi) {
			return curveRuntimeDataStruct.getFenshiTechId();
		}
		if (isKline) {
			return curveRuntimeDataStruct.getKlineTechId2();
		}
		
		return curveRuntimeDataStruct.getKlineTechId();
	}
	
	public static int getGloableTech(int dispType, boolean isKline){
		boolean isFenshi = CurveConfig.isFenshi(dispType);
		return getGloableTech(isFenshi, isKline);
	}
	
	/**
	 * Returns null when techIds or the id map is null. Otherwise the array is parallel to techIds,
	 * and unknown ids or empty names become "--".
	 */
	public static String[] getTechName(List<Integer> techIds, boolean isShort) {
		MyTechDataManager tm = MyTechDataManager.getInstance();		
		HashMap<Integer, MyTechDataManager.TechItem> techIdNameMap = tm.getTechIdNameMap();
		HexinApplication application = HexinApplication.getHxApplication();
		Resources resources = application.getResources();
		String[] techNames = null;
		if (techIds != null && techIdNameMap != null) {	
			int len = techIds.size();
			techNames = new String[len];
			for (int i = 0; i < len; i++) {
				int id = techIds.get(i);
				MyTechDataManager.TechItem item = techIdNameMap.get(id);
				if (item != null) {
					String name = item.getTechName();
					if (name == null || "".equals(name)) {
						techNames[i] = "--";
					} else {
						if (isShort) {
							name = getShortTechName(resources, name, id);
						}
						techNames[i] = name;
					}
				} else {
					techNames[i] = "--";
				}
			}
		}
		return techNames;
	}

	/**
	 * Only the listed ids are replaced by short resource strings; any other id keeps the long name
	 * it was given.
	 */
	private static String getShortTechName(Resources resources, String name, int id) {
		switch (id) {
		case 7102:
			name = resources.getString(R.string.kline_VOL);
			break;
		case 1001:
			name = resources.getString(R.string.kline_ZLLD);
			break;
		case 7030:
			name = resources.getString(R.string.fenshi_BBD);
			break;
		case 7031:
			name = resources.getString(R.string.fenshi_DDJL);
			break;
		case 7032:
			name = resources.getString(R.string.fenshi_DDJE);
			break;

		case 7131:
			name = resources.getString(R.string.kline_ddjl);
			break;
		case 7132:
			name = resources.getString(R.string.kline_ddje);
			break;
		case 7133:
			name = resources.getString(R.string.kline_zlmm);
			break;
		case 7134:
			name = resources.getString(R.string.kline_sqdb);
			break;
		case 7135:
			name = resources.getString(R.string.kline_sunshine);
			break;
		case 7136:
			name = resources.getString(R.string.kline_MACD_CLOUD);
			break;
		case 7137:
			name = resources.getString(R.string.kline_KDJ_CLOUD);
			break;
		case 7138:
			name = resources.getString(R.string.kline_WR_CLOUD);
			break;
		case 7139:
			name = resources.getString(R.string.kline_RSI_CLOUD);
			break;
		case 7140:
			name = resources.getString(R.string.kline_dxb_hptp);
			break;
		case 7141:
			name = resources.getString(R.string.fenshi_zlcc);
			break;
		}
		return name;
	}
	
	/**
	 * Unlisted ids yield an empty string; 7004 and 7005 share one name.
	 */
	public static String getFenshiTechNameById(int id){
		HexinApplication application = HexinApplication.getHxApplication();
		Resources resources = application.getResources();
		String name = "";
		switch (id) {
        case 7003:
            name = resources.getString(R.string.fenshi_VOL);
            break;
        case 7004:
        case 7005:
            name = resources.getString(R.string.fenshi_liangbi);
            break;
        case 7006:
            name = resources.getString(R.string.fenshi_zjby);
            break;
        case 7030:
            name = resources.getString(R.string.fenshi_dp_bbd);
            break;
        case 7031:
            name = resources.getString(R.string.fenshi_ddjl);
            break;
        case 7032:
            name = resources.getString(R.string.fenshi_ddje);
            break;
        case 7033:
            name = resources.getString(R.string.fenshi_zljg);
            break;
        default:
            break;
        }
		return name;
	}
	
	/**
	 * Only 7006 has a parameter; every "%s" in the prefix is replaced by it. Any other id returns
	 * null.
	 */
	public static String getTechIntroduceUrl(int techId) {
		UnifyUrlManager manager = UnifyUrlManager.getInstance();
		String urlPrefix = manager.getUrlByResourceId(R.string.fenshi_tech_intro_url);
		String param = "";
		switch (techId) {
		case 7006:
			param = "zjby";
			break;
		default:
			break;
		}
		if (!TextUtils.isEmpty(param)) {
			return urlPrefix.replace("%s", param);
		}
		return null;
	}

	/**
	 * 利用二分查找法找到第一个与target相等的数据对应的index
	 * 
	 * @param start
	 * @param end
	 * @param datas
	 * @param target
	 * @return
	 */
	public static int findDataPos(int start, int end, double[] datas, double target) {
		// Searches datas[start..end], which is expected to be ascending, for the first value equal
		// to target, or for the first value above target whose predecessor is at most target.
		if (datas == null || start < 0 || end < start || end >= datas.length) {
			return -1;
		}
		// index is an offset from start, and it is turned back into an absolute position at the
		// top of each loop.
		int index = (end - start + 1) / 2;
		while (true) {
			index += start;
			// Position 0 is never returned because the check below reads index - 1.
			if (index < 1 || index > end) {
				return -1;
			}
			double data = datas[index];
			if (data == target || data > target && datas[index - 1] <= target) {	//找到多个相等的数据，或者两个数据之间（前小后大）
				// Steps back a single position when the previous element equals target.
				if (datas[index - 1] == target) {	//位置减1，取第一个相等的数据
					return index - 1;
				}
				return index;
			} else if (data < target) {	// 要找的数据在npos之后
				start = index;
				index = (end + 1 - index) / 2;
				// An offset of 0 means the upper part is exhausted.
				if (index == 0) {
					return -1;
				}
			} else if (data > target) {	// 要找的数据在npos之前
				// Halves the span from start to index; if that would not move the position, the
				// search stops with -1.
				int offset = (index + 1 - start) / 2;
				if (start + offset == index) {
					return -1;
				}
				end = index;
				index = offset;
			}
		}
	}

    /**
     * 转换特定股票code的小数位精度
     * @param typeId
     * @param huXinId
     * @param oldDecimal
     * @param info
     * @return
     */
	public static int alterDecimal(int typeId, int huXinId, int oldDecimal, EQBasicStockInfo info){
		if(info == null){
			return oldDecimal;
		}
		// Checks run in order and the first match wins, so reordering them changes the result for
		// codes that pass several tests.
		String code = info.mMarket;
		// 大盘指数取指数小数位精度
		if(CurveConfig.isDapan(typeId) && huXinId == 7101){
			// For this type and id, precision is 0 unless the code passes the A50 or TJGJS test,
			// which then fall through to later checks.
			if(!StockMarketUtils.isGuZhiA50(code) && !StockMarketUtils.isTJGJS(code)){
				return 0;
			}
		}
		// 债券都按照3位精度显示
		if(CurveConfig.isBond(typeId) && (huXinId == 7001 || huXinId == 7101)){
			return 3;
		}
		// A50股指按3位精度显示
		if(StockMarketUtils.isGuZhiA50(code)){
			return 3;
		}
		// 基金类型
		if(StockMarketUtils.isFund(code) && (huXinId == 7001 || huXinId == 7101)){
			return 3;
		}
		// 三板行情按照3位精度显示
		if(StockMarketUtils.isSZB(code) && (huXinId == 7001 || huXinId == 7101)){
			return 3;
		}
		// 三板行情按照3位精度显示
		if(StockMarketUtils.isSBB(code) && (huXinId == 7001 || huXinId == 7101)){
			return 3;
		}
		if (StockMarketUtils.isUS(code) && (huXinId == 7001 || huXinId == 7101)) {
			return 3;
		}

		if (MiddlewareProxy.isHKMarket(code) && (huXinId == 7001 || huXinId == 7101)) {
			return 3;
		}
		if (StockMarketUtils.isGuoNeiQiHuo(code) && (huXinId == 7001 || huXinId == 7101)) {
			return 0;
		}
		// Board codes get 2 decimals for every id.
		if (StockMarketUtils.isBankuai(code)) {
			return 2;
		}
		
		if (StockMarketUtils.isWaiHui(code) && (huXinId == 7001 || huXinId == 7101)) {
			return 4;
		}
		// Returns 4 for any id; codes that match no test keep oldDecimal.
		if (StockMarketUtils.isQiQuanHeYue(code)) {
			return 4;
		}
		return oldDecimal;
	}
	
}
