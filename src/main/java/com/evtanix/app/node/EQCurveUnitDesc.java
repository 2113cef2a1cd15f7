/*
 * Parses a curve description string into a list of EQCurveLineDesc entries, one per line unit.
 * setData splits the content by the separator under config key "100", addContentStruct splits each
 * unit by the key "101" separator into positional fields, and multi-valued fields are split again
 * by the key "102" separator. An optional overlay map fills in PERIOD0 to PERIOD5 placeholders
 * named in field 13 and can drop lines whose placeholders it lacks. Callers then read the result
 * through getDataCount and getLineDesc.
 */
package com.evtanix.app.node;

import com.evtanix.app.AppEntryHolder;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.business.FileManager;
import com.evtanix.util.data.List;

import java.util.HashMap;

public class EQCurveUnitDesc extends EQContentBase {

	/**
	 * One parsed line: colors, data ids, display name, scaling values, and a paramType word whose
	 * low nibble is a value type and whose higher bits are independent flags read by the boolean
	 * accessors.
	 */
	public static class EQCurveLineDesc {
		private int colors[];			//线颜色
		private int substituteColor;	//[00ff00]
		private int dataIds[];			//数据ids
		private int lineType;			//线类型
		private int classId;			//自由指标的classId
		private String paramName;		//指标参数名称
		private int paramType;			//指标参数类型
		private int paramDiv;			//指标参数除数
		private int paramDec;			//指标参数倍率
		private int calculateDataIds[];	//计算最大最小值依赖的数据id
		private int drawDataIds[];		//绘制依赖的数据id
		private int techType;			//指标类型
		private int[] techParam;		//指标参数列表
		private int targetTextColor;	//注记颜色
		
		//是否显示曲线
		public boolean showGraph(){ return !is(CURVE_PARAM_NOTSHOWGRAPH);}
		
		//显示标注
		public boolean showIndicator(){return is(CURVE_PARAM_SHOWTEXT);}

		/**
		 * 注记左右移动时是否可停在标注内
		 */
		public boolean isShowHoriIndicator(){return is(CURVE_PARAM_SHOWTEXT_HORI);}
		
		//计算最大最小值
		public boolean needCalculateMaxMin(){return is(CURVE_PARAM_CALCULATE_MAXMIN);}
		
		//计算最大最小值不覆盖
		public boolean needntCoverMaxmin(){return is(CURVE_PARAM_NOTCOVER_MAXMIN);}
		
		//是否计算值
		public boolean needCalculateValue(){return !is(CURVE_PARAM_NOTCALCULATE_VALUE);}
		
		//使用服务器的小数点
		public boolean useServerDecimal() { return is(CURVE_PARAM_USESERVER_DECIMAL); }
		
		//使用涨跌颜色
		public boolean useRisedownColor(){return is(CURVE_PARAM_USERISEDOWN_COLOR);}
		
		//使用固定颜色
		public boolean useFixedColor(){return is(CURVE_PARAM_USEFIXED_COLOR);}
		
		//计算最大最小值依赖参照线
		public boolean calculateMaxminWithReference(){return is(CURVE_PARAM_REFERENCE_CALUM);}
		
		//最大最小值随尺的尺度而变化
		public boolean isScaleDepend(){return is(CURVE_PARAM_SCALEDEPEND);}
		
		//最大最小值随游标x坐标而变化
		public boolean isFloaterDependX(){return is(CURVE_PARAM_FLOATERDEPEND_X);}
		
		//最大最小值随游标y走势而变化
		public boolean isFloaterDependY(){return is(CURVE_PARAM_FLOATERDEPEND_Y);}
		
		/**
		 * The low nibble is compared as a whole value, not as bits: paramType 0x13 has nibble 3,
		 * so isPercentType is true and isScaleType (2) is false, even though bit 0x2 is set.
		 */
		public boolean isPercentType(){ return (paramType & CURVE_PARAM_TYPE_MASK) == CURVE_PARAM_SCALE100;}
		public boolean isTimeType(){ return (paramType & CURVE_PARAM_TYPE_MASK) == CURVE_PARAM_TIME;}
		public boolean isScaleType(){ return (paramType & CURVE_PARAM_TYPE_MASK) == CURVE_PARAM_SCALE;}
		
		//使用最新的数据
		public boolean useLastestData(){return is(CURVE_PARAM_USELASTEST);}
		
		//使用扩展数据区
		public boolean useExtData(){return is(CURVE_PARAM_USEEXTDATA);}
		
		//存在二级坐标
		public boolean hasSubScale(){return is(CURVE_PARAM_HASSUBSCALE);}
		
		//取值随着游标位置的变化而变化
		public boolean isCursorDepend(){return is(CURVE_PARAM_CURSORDEPEND);}
		
		//注记是否隐藏指标名称
		public boolean hiddenTargetName(){return is(CURVE_PARAM_HIDDEN_TARGETNAME);}
		
		
		/**
		 * Constants from CURVE_PARAM_BEGIN to CURVE_PARAM_TIME are the type codes held in the low
		 * nibble, and both CURVE_PARAM_BEGIN and CURVE_PARAM_VALUE are 0.
		 */
		public final static int CURVE_PARAM_BEGIN                    	= 0x00000000;
		public final static int CURVE_PARAM_PRICE                    	= 0x00000001;
		public final static int CURVE_PARAM_SCALE                    	= 0x00000002;
		public final static int CURVE_PARAM_SCALE100                 	= 0x00000003;
		public final static int CURVE_PARAM_VOL                      	= 0x00000004;
		public final static int CURVE_PARAM_TIME                     	= 0x00000005;
		public final static int CURVE_PARAM_VALUE                    	= 0x00000000;
		public final static int CURVE_PARAM_TYPE_MASK                	= 0x0000000F;

		/**
		 * From here on, each constant is a single flag bit tested by is(). showGraph and
		 * needCalculateValue invert their tests, so a paramType of 0 shows the graph and
		 * calculates values.
		 */
		public final static int CURVE_PARAM_CALCULATE_MAXMIN         	= 0x00000010;
		public final static int CURVE_PARAM_SHOWTEXT					= 0x00000020;
		public final static int CURVE_PARAM_NOTSHOWGRAPH             	= 0x00000040;

		public final static int CURVE_PARAM_USESERVER_DECIMAL        	= 0x00000080;
		public final static int CURVE_PARAM_USERISEDOWN_COLOR        	= 0x00000100;
		public final static int CURVE_PARAM_USEFIXED_COLOR           	= 0x00000200;
		public final static int CURVE_PARAM_NOTCALCULATE_VALUE       	= 0x00000400;

		public final static int CURVE_PARAM_REFERENCE_CALUM          	= 0x00000800;

		public final static int CURVE_PARAM_SCALEDEPEND              	= 0x00001000;
		public final static int CURVE_PARAM_FLOATERDEPEND_X          	= 0x00002000;
		public final static int CURVE_PARAM_USELASTEST               	= 0x00004000;
		public final static int CURVE_PARAM_USEEXTDATA               	= 0x00008000;
		public final static int CURVE_PARAM_HASSUBSCALE              	= 0x00010000;
		public final static int CURVE_PARAM_CURSORDEPEND             	= 0x00020000;

		public final static int CURVE_PARAM_HIDDEN_TARGETNAME        	= 0x00040000;
		public final static int CURVE_PARAM_NOTCOVER_MAXMIN     		= 0x00080000;			//是否不覆盖前面的最大最小值
		public final static int CURVE_PARAM_FLOATERDEPEND_Y          	= 0x00100000;			//游标依赖线的y坐标
		public final static int CURVE_PARAM_SHOWTEXT_HORI				= 0x00200000;			//注记左右移动是可停在标注内
		public final static int CURVE_PARAM_USE_MASK                 	= 0x0FFFFFF0;
		public final static int CURVE_PARAM_END                      	= 0x0008ffff;

		/**
		 * Returns Integer.MIN_VALUE when colors is null or the index is out of range, so callers
		 * must check for that value before using it as a color.
		 */
		public int getColor(int index) {
			if(colors != null && index >= 0 && index < colors.length) {
				return colors[index];
			}else {
				return Integer.MIN_VALUE;
			}
		}
		
		/**
		 * Returns the internal array itself, so a caller's changes alter this description; the
		 * other array getters behave the same way.
		 */
		public int[] getColors(){
			return colors;
		}
		
		public int[] getDataIds(){
			return dataIds;
		}
		
		public int getLineType(){
			return lineType;
		}
		
		public int getClassId(){
			return classId;
		}
		
		public String getParamName(){
			return paramName;
		}
		
		public int getParamType(){
			return paramType;
		}
		
		public int getParamDiv(){
			return paramDiv;
		}
		
		public int getParamDec(){
			return paramDec;
		}

		public int[] getCalculateDataIds() {
			return calculateDataIds;
		}

		public int[] getDrawDataIds() {
			return drawDataIds;
		}

		public int getTechType() {
			return techType;
		}

		public int[] getTechParam() {
			return techParam;
		}
		
		public int getTargetTextColor(){
			return targetTextColor;
		}
		
		public int getSubstituteColor(){
			return substituteColor;
		}
		
		private boolean is(int mask){
			// Requires every bit of mask to be set, not just one of them.
			return (paramType & mask) == mask;
		}
	}

	/**
	 * Parsed entries; reused and cleared by each setData call that gets past the early checks.
	 */
	private List dataList;
	/**
	 * Only set and read through its accessors; parsing never touches it.
	 */
	private int textColor;
	/**
	 * Size of dataList after the last complete parse; getLineDesc bounds its index by this value.
	 */
	private int count;
	
	public EQCurveUnitDesc(int contentType) {
		super(contentType);
	}
	
	/**
	 * @param content  
	 * @param map  叠加项
	 */
	public void setData(String content,HashMap<String, String> map) {
		// The raw content is stored before any checks, so empty content or a missing separator
		// returns with the previous parse still in dataList and count.
		super.setData(content);
		if(content == null || content.length() == 0){
			return;
		}

		FileManager fileManger = AppEntryHolder.getEQAppFrame().getConfigManager();
		if(fileManger == null){
			return;
		}
		String readColumn = fileManger.getStringConfig("100");
		String readRow = fileManger.getStringConfig("101");
		String readSubRow = fileManger.getStringConfig("102");
		
		if(readColumn == null || readRow == null || readSubRow == null){//读不到，返回
			return;
		}
		
		String []readColumnUnit = HexinUtils.split(content, readColumn);
		if(readColumnUnit == null || readColumnUnit.length == 0){
			return;
		}
		int i = 0;
		if(dataList == null){
			dataList = new List();
		}else{
			dataList.clear();
		}
		for(i = 0; i < readColumnUnit.length; ++i){
			addContentStruct(readColumnUnit[i], readRow, readSubRow,map);
		}
		// A NumberFormatException from a line's unguarded numeric fields leaves the loop before
		// this line, so count keeps its old value while dataList already holds the lines added so
		// far.
		count = dataList != null ? dataList.size() : 0;
	}
	
	/**
	 * Field layout by index: 0 colors, 1 data ids, 2 line type, 3 name, 4 divisor, 5 decimal, 6
	 * paramType in hex, 7 class id, 8 max/min data ids, 9 draw data ids, 10 tech type, 11 text
	 * color in hex, 12 tech params, 13 overlay parameter ids. Missing trailing fields keep their
	 * defaults of 0 or null.
	 */
	private void addContentStruct(String line,String readRow,String readSubRow,HashMap<String, String> map){
		if(line == null || line.length() == 0){
			return;
		}
		String []sp = HexinUtils.split(line, readRow);
		String paramName;
		// 叠加项中缺少该线所需的参数时，不添加该线
		if(sp.length > 13){
			if(map == null || map.size()==0 || !map.containsKey("NONE")){
				paramName = sp[13];
				if(map != null && map.size() != 0){
					String[] paramIds;
					if(paramName.indexOf(readSubRow) >= 0){
						// String.split treats the separator as a regular expression, unlike the
						// HexinUtils.split calls used elsewhere.
						paramIds = paramName.split(readSubRow);
					} else {
						paramIds = new String[] {paramName};
					}
					boolean bExist = true;
					for (int i = 0; i < paramIds.length; i++) {
						if(map.get(paramIds[i]) == null){
							bExist = false;
							break;
						}
					}
					if (!bExist) {
						return;
					}
				}
			}else{
				return;
				
			}
		}
		if(sp == null || sp.length <= 0){
			return;
		}
		EQCurveLineDesc eqCurveLineDesc = new EQCurveLineDesc();
		String unit = sp[0];	//颜色
		if(unit.indexOf(readSubRow) >= 0){
			String []subSp = HexinUtils.split(unit, readSubRow);
			int len = (subSp != null ? subSp.length : 0);
			eqCurveLineDesc.colors = new int[len];
			for(int i = 0 ; i < len; ++i){
				// indexOf must be above 0, so a part with "[" needs text before the bracket. For
				// "00ff00[ff0000]" the color becomes 0xFF00FF00 and substituteColor becomes
				// 0xFFFF0000; when several parts carry brackets, the last one sets
				// substituteColor.
				if(subSp[i].indexOf("[")>0){
					String[] subsSubSp = HexinUtils.split(subSp[i], "[");
					eqCurveLineDesc.colors[i] = Integer.parseInt(subsSubSp[0], 16) | 0xFF000000;
					unit = HexinUtils.replaceFirst(subsSubSp[1], "]", "");
					eqCurveLineDesc.substituteColor = Integer.parseInt(unit, 16) | 0xFF000000;
				}else{
					eqCurveLineDesc.colors[i] = Integer.parseInt(subSp[i], 16) | 0xFF000000;
				}
			}
		}else{
			eqCurveLineDesc.colors = new int[1];
			// Colors are parsed as hex with 0xFF000000 OR-ed in for full alpha, so "ff0000"
			// becomes 0xFFFF0000.
			eqCurveLineDesc.colors[0] = Integer.parseInt(unit, 16) | 0xFF000000;
		}
		if(sp.length > 1){
			unit = sp[1];		//数据项
			if(unit.indexOf(readSubRow) >= 0){
				String []subSp = HexinUtils.split(unit, readSubRow);
				int len = (subSp != null ? subSp.length : 0);
				eqCurveLineDesc.dataIds = new int[len];
				for(int i = 0 ; i < len; ++i){
					eqCurveLineDesc.dataIds[i] = Integer.parseInt(subSp[i]);
				}
			}else{
				eqCurveLineDesc.dataIds = new int[1];
				eqCurveLineDesc.dataIds[0] = Integer.parseInt(unit);
			}
		}
		if(sp.length > 2){
			unit = sp[2];		//线型
			eqCurveLineDesc.lineType = Integer.parseInt(unit);
		}
		if(sp.length > 3){
			unit = sp[3];
			//如果指标ID是参数，则名称从叠加项中获取
			boolean isExist = false;
			// A field 13 holding exactly one of PERIOD0 to PERIOD5 makes the name overlay-driven.
			// With map value "10" for PERIOD1 it becomes "M10:", and PERIOD0 gets a "<br>" prefix.
			// If the map lacks the value, paramName stays null and field 3 is not used.
			if(sp.length > 13){
				paramName = sp[13];
				if(paramName.indexOf(readSubRow) < 0){//非写死
					if(isPeriod(paramName)){//是参数
						isExist = true;
						if(map != null && map.size()!=0){
							if(map.get(paramName)!=null){
								if (paramName.equals("PERIOD0")) {
									eqCurveLineDesc.paramName = new StringBuilder().append("<br>M")
											.append(map.get(paramName)).append(":").toString();
								} else {
									eqCurveLineDesc.paramName = new StringBuilder().append("M")
											.append(map.get(paramName)).append(":").toString();
								}
							}
						}
					}
				}
			}
			//指标ID不是参数时，使用配置中的名称---start----
			if(!isExist){
				// A blank field 3 leaves paramName null.
				if(unit == null || "".equals(unit.trim())){
					
				}else{
					eqCurveLineDesc.paramName = unit;
				}
			}
			//指标ID不是参数时，使用配置中的名称---end----
			
		}
		if(sp.length > 4){
			unit = sp[4];
			eqCurveLineDesc.paramDiv = Integer.parseInt(unit);
		}
		if(sp.length > 5){
			unit = sp[5];
			eqCurveLineDesc.paramDec = Integer.parseInt(unit);
		}
		if(sp.length > 6){
			unit = sp[6];
			// Parsed as hex, so "13" gives 0x13: a percent-type line with the max/min flag set.
			eqCurveLineDesc.paramType = Integer.parseInt(unit,16);
		}
		if(sp.length > 7){
			unit = sp[7];
			eqCurveLineDesc.classId = Integer.parseInt(unit);
		}
		if(sp.length > 8){
			unit = sp[8];
			if(unit.indexOf(readSubRow) >= 0){
				String []subSp = HexinUtils.split(unit, readSubRow);
				int len = (subSp != null ? subSp.length : 0);
				eqCurveLineDesc.calculateDataIds = new int[len];
				for(int i = 0 ; i < len; ++i){
					eqCurveLineDesc.calculateDataIds[i] = Integer.parseInt(subSp[i]);
				}
			}else{
				eqCurveLineDesc.calculateDataIds = new int[1];
				eqCurveLineDesc.calculateDataIds[0] = Integer.parseInt(unit);
			}
		}
		if(sp.length > 9){
			unit = sp[9];
			if(unit.indexOf(readSubRow) >= 0){
				String []subSp = HexinUtils.split(unit, readSubRow);
				int len = (subSp != null ? subSp.length : 0);
				eqCurveLineDesc.drawDataIds = new int[len];
				for(int i = 0 ; i < len; ++i){
					eqCurveLineDesc.drawDataIds[i] = Integer.parseInt(subSp[i]);
				}
			}else{
				eqCurveLineDesc.drawDataIds = new int[1];
				eqCurveLineDesc.drawDataIds[0] = Integer.parseInt(unit);
			}
		}

		if(sp.length > 10){
			unit = sp[10];
			eqCurveLineDesc.techType = Integer.parseInt(unit);
		}
		if(sp.length > 11){
			unit = sp[11];//注记颜色
			// A blank field leaves targetTextColor at 0, which has zero alpha, unlike every parsed
			// color.
			if(unit != null && !"".equals(unit.trim())){
				eqCurveLineDesc.targetTextColor = Integer.parseInt(unit,16) | 0xFF000000;
			}
		}
		if(sp.length > 12){
			unit = sp[12];
			if(unit != null && !"".equals(unit.trim())){
				// With several parts in field 12, the array is sized by those parts. A non-empty
				// map with field 13 takes values from the map by the ids in field 13; otherwise
				// the parts themselves are parsed.
				if(unit.indexOf(readSubRow) >= 0){
					String []subSp = HexinUtils.split(unit, readSubRow);
					int len = (subSp != null ? subSp.length : 0);
					eqCurveLineDesc.techParam = new int[len];
					if(map!=null && map.size()!=0 && sp.length > 13){
						String paramId = sp[13];
						// If field 13 has no separator, nothing is filled and every entry stays 0.
						if(paramId.indexOf(readSubRow) >= 0){
							String []subStrs = HexinUtils.split(paramId, readSubRow);
							for (int i = 0; i < len; i++) {
								int num = 0;
								// Any failure, such as a missing map entry (parseInt of null) or
								// fewer ids than parts, stores 0 for that entry.
								try {
									num = Integer.parseInt(map.get(subStrs[i]));
								} catch (NumberFormatException e) {
									e.printStackTrace();
									num = 0;
								} catch (Exception e) {
									e.printStackTrace();
									num = 0;
								}
								eqCurveLineDesc.techParam[i] = num;
							}
						}
					}else{
						for(int i = 0 ; i < len; ++i){
							int num = 0;
							try {
								num = Integer.parseInt(subSp[i]);
							} catch (NumberFormatException e) {
								e.printStackTrace();
								num = 0;
							}catch (Exception e) {
								e.printStackTrace();
								num = 0;
							}
							eqCurveLineDesc.techParam[i] = num;
						}
					}
				}else{	
					// With a single part, a non-empty map reads the value for field 13 and an
					// empty map parses field 12 itself; a non-empty map without field 13 leaves
					// techParam null.
					if(map!=null && map.size()!=0){
						if(sp.length > 13){
							int num = 0;
							try {
								num = Integer.parseInt(map.get(sp[13]));
							} catch (NumberFormatException e) {
								e.printStackTrace();
								num = 0;
							} catch (Exception e) {
								e.printStackTrace();
								num = 0;
							}
							eqCurveLineDesc.techParam = new int[1];
							eqCurveLineDesc.techParam[0] = num;
						}
					}else{
						int num = 0;
						try {
							num = Integer.parseInt(unit);
						} catch (NumberFormatException e) {
							e.printStackTrace();
							num = 0;
						}catch (Exception e) {
							e.printStackTrace();
							num = 0;
						}
						eqCurveLineDesc.techParam = new int[1];
						eqCurveLineDesc.techParam[0] = num;
					}
				}
			}
		}
		dataList.add(eqCurveLineDesc);
	}
	
	/**
	 * Matches only the six exact, case-sensitive names PERIOD0 to PERIOD5.
	 */
	private boolean isPeriod(String name){
		if(name.equals("PERIOD0")//参数1
				||name.equals("PERIOD1")//参数2
				||name.equals("PERIOD2")//参数3
				||name.equals("PERIOD3")//参数4
				||name.equals("PERIOD4")//参数5
				||name.equals("PERIOD5")//参数6
				){
			return true;
		}
		return false;
	}
	
	public int getDataCount(){
		return count;
	}
	
	public EQCurveLineDesc getLineDesc(int pos){
		// Returns null for any position outside 0 to count - 1.
		return pos >= 0 && pos < count ? (EQCurveLineDesc)dataList.get(pos) : null;
	}
	
	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}
		
}
