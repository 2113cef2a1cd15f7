/*
 * Builds and stores the labels for one chart axis as an ordered list of ColorTextItem entries,
 * with count kept equal to the list's size so that getItem can bound-check cheaply. Value axes
 * come from generate, which records the max, min and reference values and, when they change, has
 * generateScaleItem lay labels out from top (max) to bottom (min) through appendValue's number and
 * percentage formatting. Time axes come from the three init*TimeScale methods, which read time
 * arrays or minute values from a CurveObj. Settings such as scale count, decimals, unit, divisor,
 * dupScale and colors are read only while labels are built, so they must be set before generate or
 * an init method. The drawable list is static, so every instance shares it.
 */
package com.evtanix.android.component.curve.data;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.evtanix.android.component.curve.CurveLineParser;
import com.evtanix.android.component.pip.PIPMananger;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.DateUtil;
import com.evtanix.util.Log;
import com.evtanix.util.data.HXMath;

import java.util.ArrayList;
import java.util.List;

/**
 * 刻度数据Model <br>
 * 用于管理数据的范围最大值和最小值，并生成刻度值 <br>
 * 
 */
public class CurveDataScaleModel extends CurveDataBaseModel {

	/** 样式数组 */
	private static List<Drawable> graphList = new ArrayList<Drawable>();
	/** mini个数刻度，分钟线 */
	private static final int MINTIME = 600;
	/** 一天的分钟数 */
	private static final int ONEDAYMINUTE = 1440;
	/** 刻度个数 */
	private int scaleCount;
	/** 刻度列表 */
	private List<ColorTextItem> itemList;
	/** 刻度单位 */
	private String unit;
	/** 小数点后位数 */
	private int decimal;
	/** 刻度数量 */
	private int count;
	/** 涨跌幅刻度 */
	private boolean dupScale;
	/** 涨跌幅刻度小数点后位数 */
	private int dupDecimal = 2;

	/** 是否初始化 */
	private boolean isInit;
	/** 当前的刻度是否要重新计算生成 */
	private boolean needCalculate;
	/** 除数 */
	private int div;
	/** 是否显示幅图 */
	private boolean hasSubScale;
	/** 线描述 */
	private CurveLineParser.EQCurveLineDesc desc;
	/** 是否是单色刻度 */
	private boolean isSingleColor;
	/** 刻度数值颜色,上升和下降颜色 */
	private int upColor, downColor, referenceColor;

	/** 刻度最大值 */
	private double maxValue;
	/** 刻度最小值 */
	private double minValue;
	/** 刻度中间值如昨收 */
	private double referenceValue;

	/** 是否显示为百分比数据 */
	private boolean isOnlyShowPercentage;

	/** 是否显示百分比数据 */
	public boolean isShowPercentage;

	/**
	 * 刻度值存在相等的时候，使用SCALE_MAX_DEFAULT_DIFF和referenceValue计算出Max和Min的最大默认值<br/>
	 * 
	 * max=referenceValue*(1+SCALE_MAX_DEFAULT_DIFF) ,
	 * min=referenceValue*(1-SCALE_MAX_DEFAULT_DIFF)<br/>
	 */
	private float SCALE_MAX_DEFAULT_DIFF = 0.0006f;

	/**
	 * 设置上涨的颜色
	 * 
	 * @param upColor
	 */
	public void setUpColor(int upColor) {
		this.upColor = upColor;
	}

	/**
	 * @return the isOnlyShowPercentage
	 */
	public boolean isOnlyShowPercentage() {
		return isOnlyShowPercentage;
	}

	/**
	 * @param isOnlyShowPercentage
	 *            the isOnlyShowPercentage to set
	 */
	public void setOnlyShowPercentage(boolean isOnlyShowPercentage) {
		this.isOnlyShowPercentage = isOnlyShowPercentage;
	}

	/**
	 * Equals itemList's size, because addItem increments it and clear() and generate reset it
	 * together with the list.
	 */
	public int getItemCount() {
		return count;
	}

	/**
	 * graphList is static and filled on first construction, so this is at least three once any
	 * instance exists, plus anything later passed to addDrawable.
	 */
	public int getGraphCount() {
		int count = 0;
		if (graphList != null) {
			count = graphList.size();
		}
		return count;
	}

	/**
	 * 设置下跌的颜色
	 * 
	 * @param downColor
	 */
	public void setDownColor(int downColor) {
		this.downColor = downColor;
	}

	/**
	 * 设置参考值的颜色，如昨收
	 * 
	 * @param referenceColor
	 */
	public void setReferenceColor(int referenceColor) {
		this.referenceColor = referenceColor;
	}

	/**
	 * 构造刻度Model，首次创建时加载图片样式
	 */
	public CurveDataScaleModel() {
		// The three drawables are loaded only while the static list is empty, so later instances
		// reuse the first instance's images. isSingleColor starts true, so updateScaleColor gives
		// all labels one theme color unless setSingleColor(false) is called.
		itemList = new ArrayList<ColorTextItem>();
		isSingleColor = true;
		if (graphList.isEmpty()) {
			Resources resource = HexinApplication.getHxApplication().getResources();
			addDrawable(resource.getDrawable(R.drawable.dpqyb_qing));
			addDrawable(resource.getDrawable(R.drawable.dpqyb_yun));
			addDrawable(resource.getDrawable(R.drawable.dpqyb_yu));
		}
	}

	/**
	 * 获取K线的时间刻度
	 * 
	 */
	public void initKlineTimeScale(CurveObj curveData, CurveDataGraphModel model) {
		// Item 1 of the curve data is read as the time array. The model's start is the first
		// visible index and end - 1 the last. An out-of-range window returns without clearing, so
		// the previous labels stay.
		if (curveData == null || model == null) {
			return;
		}
		CurveObj.EQCurveItemData timeData = curveData.getItem(1);
		double[] time = null;
		if (timeData != null) {
			time = timeData.getData();
		}
		if (time == null) {
			return;
		}
		int start = model.getStart();
		int end = model.getEnd();
		if (start < 0 || end - 1 < 0 || start >= time.length || end - 1 >= time.length) {
			if (!PIPMananger.isPIPRequest(curveData.getRid())) {
				Log.showDebugDialog("CurveTimeScale updateModelData start=" + start + ", end=" + end + ", time.length="
						+ time.length);
			}
			return;
		}

		// decimal is a shared field, so a later generate also formats with 0 decimals unless
		// setDecimal is called again.
		setDecimal(0);
		clear();
		// The newest visible time goes first, so item 0 is the latest. For example, start=10 and
		// end=50 give labels for time[49] and then time[10].
		addItem(DateUtil.changeDateFormat(time[end - 1]), referenceColor);
		addItem(DateUtil.changeDateFormat(time[start]), referenceColor);
	}

	/**
	 * 获取五日分时的时间刻度
	 * 
	 */
	public void initFiveDayFenshiTimeScale(CurveObj curveData, CurveDataGraphModel model) {
		if (curveData == null || model == null) {
			return;
		}
		CurveObj.EQCurveItemData timeData = curveData.getItem(1);
		double[] time = null;
		if (timeData != null) {
			time = timeData.getData();
		}
		if (time == null) {
			return;
		}
		int start = model.getStart();
		int end = model.getEnd();
		if (start < 0 || end - 1 < 0 || start >= time.length || end - 1 >= time.length) {
			if (!PIPMananger.isPIPRequest(curveData.getRid())) {
				Log.showDebugDialog("CurveTimeScale updateModelData start=" + start + ", end=" + end + ", time.length="
						+ time.length);
			}
			return;
		}

		setDecimal(0);
		clear();
		// onepoint is the number of points per day, with 5 when there is no base file. The loop
		// reads up to five day starts, latest first. With onepoint=240 it tries i=960, 720, 480,
		// 240 and 0. With time.length=500, only 480, 240 and 0 produce labels. The indices are
		// absolute and are not offset by the model's start.
		int onepoint = 5;
		if (curveData.getBaseFile() != null) {
			onepoint = curveData.getBaseFile().getFDFenshiOneDayPoint();
		}

		for (int i = onepoint * 4; i >= 0; i -= onepoint) {
			if (time.length > i) {
				String timeStr = DateUtil.changeDateFormat(time[i]);
				if (timeStr != null) {
					// Only the text before the first space is kept. If that part is empty, the
					// full string stays. A null string is still added as a label.
					String[] strArr = timeStr.split(" ");
					if (strArr != null && strArr.length > 0 && !TextUtils.isEmpty(strArr[0])) {
						timeStr = strArr[0];
					}
				}
				addItem(timeStr, referenceColor);
			}
		}
	}

	/**
	 * 获取分时时间刻度 <br>
	 * 最小只显示两个刻度 <br>
	 * 
	 * @param curveData
	 */
	public void initFenshiTimeScale(CurveObj curveData) {
		if (curveData == null) {
			return;
		}
		// Because count always matches itemList's size, any non-empty list skips the rebuild. Call
		// clear() first to force a new time scale.
		if (itemList.size() == count && count > 0) {
			// 如果这个scale已经设置好了，就直接return不用重新生成
			return;
		}
		clear();
		// This local shadows the field, so fenshi time labels always use the theme's default scale
		// color.
		int referenceColor = ThemeManager.getColor(HexinApplication.getHxApplication(), R.color.curve_scale_default);
		// 分时时间段数据
		Object object = curveData.getExtData(32770);
		// The value must be an int[] of minute counts, which getTime formats. Any other type, or
		// an array length other than 2, 4, 6 or 8, leaves the list empty.
		if (object instanceof int[]) {
			int[] timeIndex = (int[]) object;
			StringBuffer timeStr = new StringBuffer(5);
			switch (timeIndex.length) {
			case 2: {
				// An interval of 600 minutes or less forces two labels. Otherwise the current
				// scaleCount sets the evenly spaced labels, using integer division. For example,
				// interval 700 with scaleCount 5 gives step 4 and labels at end, end-175, end-350,
				// end-525 and start. A scaleCount of 0 or 1 still yields the two end labels.
				int timeInterval = timeIndex[1] - timeIndex[0];
				if (timeInterval <= MINTIME) {
					scaleCount = 2;
				}
				addItem(getTime(timeIndex[1], timeStr), referenceColor);
				int step = scaleCount - 1;
				for (int i = 1; i < step; i++) {
					addItem(getTime(timeIndex[1] - timeInterval * i / step, timeStr), referenceColor);
				}
				addItem(getTime(timeIndex[0], timeStr), referenceColor);
			}
				break;
			case 4: {
				// This overwrites the shared scaleCount, which a later generate also uses. The
				// labels produced are timeIndex[3], timeIndex[1] and timeIndex[0], top to bottom.
				scaleCount = 3;
				addItem(getTime(timeIndex[3], timeStr), referenceColor);

				if (scaleCount > 3) {
					int timeInterval = timeIndex[3] - timeIndex[2];
					int step = (scaleCount - 3) / 2 + 1;
					for (int i = 1; i < step; i++) {
						addItem(getTime(timeIndex[3] - timeInterval * i / step, timeStr), referenceColor);
					}
					addItem(getTime(timeIndex[1], timeStr), referenceColor);
					timeInterval = timeIndex[1] - timeIndex[0];

					for (int i = 1; i < step; i++) {
						addItem(getTime(timeIndex[1] - timeInterval * i / step, timeStr), referenceColor);
					}
				} else {
					addItem(getTime(timeIndex[1], timeStr), referenceColor);
				}
				addItem(getTime(timeIndex[0], timeStr), referenceColor);
			}
				break;
			case 6: {
				// Only the overall end and start are labelled. scaleCount becomes 2 for later
				// calls too.
				scaleCount = 2;
				addItem(getTime(timeIndex[5], timeStr), referenceColor);
				addItem(getTime(timeIndex[0], timeStr), referenceColor);
			}
				break;
			case 8: {
				scaleCount = 2;
				addItem(getTime(timeIndex[7], timeStr), referenceColor);
				addItem(getTime(timeIndex[0], timeStr), referenceColor);
			}
				break;
			}
		}

	}

	/**
	 * 获取格式化的时间,04:10这种
	 * 
	 * @param time
	 *            时间，int类型
	 * @param timeStr
	 *            时间stringbuffer
	 * @return 时间字符串
	 */
	private String getTime(int time, StringBuffer timeStr) {
		// Converts minutes to an "HH:mm" string. A negative value is wrapped into one day: -30
		// gives -30 % 1440 + 1440 = 1410, which is "23:30". Hours of 24 or more wrap, so 1500
		// gives hour 25, shown as "01:00". The buffer is cleared and reused, and the returned
		// String is separate from it.
		if (time < 0) {
			time = (time % ONEDAYMINUTE + ONEDAYMINUTE);
		}
		int hour = time / 60;
		int min = time % 60;
		timeStr.setLength(0);
		if (hour >= 24) {
			hour = hour % 24;
		}
		if (hour < 10) {
			timeStr.append('0');
		}
		timeStr.append(hour);
		timeStr.append(':');
		if (min < 10) {
			timeStr.append('0');
		}
		timeStr.append(min);
		return timeStr.toString();
	}

	/**
	 * 设置颜色
	 * 
	 * @param upColor
	 * @param downColor
	 * @param referenceColor
	 */
	public void setColor(int upColor, int downColor, int referenceColor) {
		// Colors are stored into each ColorTextItem when it is added, so existing labels keep
		// their old colors. A color change alone does not make generate rebuild; call
		// setNeedCalculate(true) to force it.
		this.upColor = upColor;
		this.downColor = downColor;
		this.referenceColor = referenceColor;
	}

	/**
	 * 生成刻度值 <br>
	 * 中间刻度都会显示为referenceValue<br>
	 * 
	 * @param _max
	 *            刻度的最大值
	 * @param _min
	 *            刻度的最小值
	 * @param _ref
	 *            刻度的中间值
	 * @param calculate
	 *            三个值相等时是否按默认差值扩展最大最小值
	 * @param isShowPercentage
	 *            是否显示百分比数据
	 */
	public void generate(double _max, double _min, double _ref, boolean calculate, boolean isShowPercentage) {
		// With no scale count, the stored max, min and reference values are left unchanged too.
		if (scaleCount <= 0) {
			return;
		}
		double maxDefault = maxValue;
		double minDefault = minValue;
		double refDefault = referenceValue;

		// A flat series with all three values equal and nonzero is widened by the float factor so
		// that max differs from min. For example, ref 10 gives max of about 10.006 and min of
		// about 9.994.
		if (calculate && _max == _min && _min == _ref && _ref != 0) {
			_max = _ref * (1 + SCALE_MAX_DEFAULT_DIFF);
			_min = _ref * (1 - SCALE_MAX_DEFAULT_DIFF);
		}

		maxValue = _max;
		minValue = _min;
		this.isShowPercentage = isShowPercentage;
		referenceValue = _ref;

		boolean recalculate = false;
		// The already-widened values are compared with the stored ones, so repeating the same flat
		// input does not rebuild.
		if (maxDefault != _max || minDefault != _min || refDefault != _ref) {
			recalculate = true;
		}

		// needCalculate forces a single rebuild and is cleared here. count == 0 covers the first
		// call and any call after clear().
		if (recalculate || count == 0 || needCalculate) {
			// 无论哪种刻度初始化和生成都应该重新生成
			itemList.clear();
			count = 0;
			needCalculate = false;
			System.out.println("CurveDataScale_generate():max=" + maxValue + ", min=" + minValue + ", ref="
					+ referenceValue);
			generateScaleItem();
		}
	}

	/**
	 * 刷新刻度颜色
	 */
	public void updateScaleColor() {
		HexinApplication context = HexinApplication.getHxApplication();
		int up = 0, down = 0, referenceColor = 0;
		// This only updates the color fields. Labels already built keep their colors until the
		// next rebuild.
		if (isSingleColor) {
			referenceColor = ThemeManager.getColor(context, R.color.curve_scale_default);
			up = referenceColor;
			down = referenceColor;
		} else {
			up = ThemeManager.getColor(context, R.color.new_red);
			down = ThemeManager.getColor(context, R.color.new_green);
			referenceColor = ThemeManager.getColor(context, R.color.curve_scale_default);
		}
		setColor(up, down, referenceColor);
	}

	/**
	 * 按刻度个数依次生成最大值、最大值到参考值之间、参考值、参考值到最小值之间以及最小值的刻度
	 */
	private void generateScaleItem() {
		// dupScale is cleared here and stays false until setDupScale(true) is called again. So a
		// zero reference or a missing sub scale disables the extra percentage line from now on,
		// not just for this build.
		if (referenceValue == 0 || !hasSubScale) {
			// 如果没有参考线或者没有副图，就不需要画涨跌幅了
			dupScale = false;
		}

		StringBuffer valueStr = new StringBuffer();
		StringBuffer percent = new StringBuffer();
		double upperPercentValue = 0;
		// 对于（仅显示百分比的）或者dupScale = true的来讲需要算涨跌幅
		if (dupScale || isOnlyShowPercentage) {
			/** 使用最大值减去参照值/参照值 作为最上下的限制即显示异常范围 */
			upperPercentValue = Math.abs(this.maxValue - this.referenceValue) * 100 / this.referenceValue;
		}
		// The bottom percentage mirrors the top one instead of using minValue. For example, max 11
		// and ref 10 give +10 at the top and -10 at the bottom.
		double underPercentValue = -upperPercentValue;
		if (scaleCount == 0) {
			Log.e("AM_CURVE", "generateScaleItem(): scaleCount is 0!!!");
			return;
		}
		// With half = scaleCount / 2, scaleCount 5 gives max, max - d/2, ref, ref - e/2 and min.
		// For scaleCount 4, the count is reached after ref - e/2, so min is left out. For 2, the
		// labels are max and ref. For 3, they are max, ref and min. For 1, only max.
		int half = scaleCount / 2;
		addItem(appendValue(maxValue, 0, scaleCount, valueStr, percent, upperPercentValue, underPercentValue),
				upColor);
		if (1 >= scaleCount) {
			return;
		}
		// 已添加的刻度数
		int added = 1;
		// Steps use the absolute distance divided by half, going down from max.
		double maxToRef = Math.abs(maxValue - referenceValue);
		for (int i = 1; i < half; i++) {
			// 从主图的最大值到参考值
			addItem(appendValue(maxValue - i * maxToRef / half, -1, scaleCount, valueStr, percent,
					upperPercentValue, underPercentValue), upColor);
			added++;
			if (added >= scaleCount) {
				return;
			}
		}
		// Index -1 marks a middle label for appendValue, so the reference gets a computed
		// percentage of zero, not the top or bottom value.
		addItem(appendValue(referenceValue, -1, scaleCount, valueStr, percent, upperPercentValue,
				underPercentValue), referenceColor);
		added++;
		if (added >= scaleCount) {
			return;
		}

		double refToMin = Math.abs(referenceValue - minValue);
		for (int i = 1; i < half; i++) {
			// 从参考值到最小值
			addItem(appendValue(referenceValue - i * refToMin / half, -1, scaleCount, valueStr, percent,
					upperPercentValue, underPercentValue), downColor);
			added++;
			if (added >= scaleCount) {
				return;
			}
		}
		// Index scaleCount - 1 makes appendValue treat this as the bottom label.
		addItem(appendValue(minValue, scaleCount - 1, scaleCount, valueStr, percent, upperPercentValue,
				underPercentValue), downColor);
	}

	/**
	 * index 0 means the top label, count - 1 the bottom and -1 a middle label. sbs is a scratch
	 * buffer that is overwritten on each format, and v0 and v1 are the top and bottom percentages.
	 * The only-percentage mode replaces the number with a percentage. dupScale adds a second line
	 * with a percentage, except when the value equals the reference. Otherwise a divisor, if set,
	 * rescales the number.
	 */
	public String appendValue(double value, int index, int count, StringBuffer valueStr, StringBuffer sbs, double v0,
			double v1) {
		HXMath.formatDouble(value, decimal, true, sbs);
		valueStr.setLength(0);
		valueStr.append(sbs);
		if (unit != null) {
			valueStr.append(unit);
		}
		if (isOnlyShowPercentage) {
			// 如果只显示百分比
			if (index == 0) {
				HXMath.formatDouble(v0, 2, true, sbs);
				valueStr.setLength(0);
				valueStr.append('+');
				valueStr.append(sbs);
				valueStr.append('%');
			} else if (index == count - 1) {
				HXMath.formatDouble(v1, 2, true, sbs);
				valueStr.setLength(0);
				valueStr.append(sbs);
				valueStr.append('%');
			} else {
				double averageP = 100 * ((value - referenceValue) / referenceValue * 1f);
				HXMath.formatDouble(averageP, 2, true, sbs);
				valueStr.setLength(0);
				valueStr.append(sbs);
				valueStr.append('%');
			}
		}
		if (dupScale) {
			if (value != referenceValue) {
				double percentValue = v0;
				if (index != 0 && index != count - 1) {
					percentValue = (value - referenceValue) * 100 / referenceValue;
				}
				HXMath.formatDouble(percentValue, dupDecimal, true, sbs);
				valueStr.append('\n');
				// Top and bottom both format v0, so the bottom gets an explicit minus sign in
				// front of that magnitude. Middle labels get a plus sign only when positive.
				if (index == 0) {
					valueStr.append('+');
				} else if (index == count - 1) {
					valueStr.append('-');
				} else if (percentValue > 0) {
					valueStr.append('+');
				}
				valueStr.append(sbs);
				valueStr.append('%');
			}
		} else {
			if (!isOnlyShowPercentage) {
				// A div of 0 or 1 means no division. Otherwise the formatted number is divided and
				// the unit is appended again.
				if (div != 1 && div != 0) {
					// sbs still holds the value formatted at the start, since neither percentage
					// branch ran. It is parsed back, divided and reformatted. For example, 12345
					// with div 100 becomes 123.45 before rounding to decimal places.
					Double _value = Double.valueOf(Double.parseDouble(sbs.toString()));
					HXMath.formatDouble(_value / div, decimal, true, sbs);
					valueStr.setLength(0);
					valueStr.append(sbs.toString());
					if (unit != null) {
						valueStr.append(unit);
					}
				}
			}

		}

		return valueStr.toString();
	}

	/**
	 * 添加图片样式
	 * 
	 * @param drawable
	 *            图标
	 */
	public void addDrawable(Drawable drawable) {
		// The list is static, so the drawable becomes visible to every instance.
		graphList.add(drawable);
	}

	/**
	 * 返回索引对应的绘制样式
	 * 
	 * @param index
	 *            索引
	 * @return 图片样式
	 */
	public Drawable getDrawableItem(int index) {
		// Negative indexes return null. Indexes at or beyond getGraphCount() make List.get throw,
		// so callers must stay below it.
		if (index >= 0) {
			return graphList.get(index);
		}
		return null;
	}

	/**
	 * 设置刻度信息
	 * 
	 * @param _nameStr
	 *            刻度名称
	 * @param _nameColor
	 *            刻度名称颜色
	 * @param _valueStr
	 *            刻度值
	 * @param _valueColor
	 *            刻度值颜色
	 */
	public void addItem(String _nameStr, int _nameColor, String _valueStr, int _valueColor) {
		ColorTextItem item = new ColorTextItem(_nameStr, _nameColor, _valueStr, _valueColor);
		itemList.add(item);
		// Incrementing count with each add keeps the count and list-size invariant that getItem's
		// bounds check depends on.
		count++;
	}

	/**
	 * 设置刻度信息
	 * 
	 * @param _valueStr
	 *            刻度值
	 * @param _valueColor
	 *            刻度值颜色
	 */
	public void addItem(String _valueStr, int _valueColor) {
		// Value-only labels carry no name and a name color of 0.
		addItem(null, 0, _valueStr, _valueColor);
	}

	/**
	 * 设置M、W等单位
	 * 
	 * @param _unit
	 */
	public void setUnit(String _unit) {
		unit = _unit;
	}

	/**
	 * 设置小数点后位数
	 * 
	 * @param _decimal
	 */
	public void setDecimal(int _decimal) {
		decimal = _decimal;
	}

	/**
	 * 设置刻度个数
	 * 
	 * @param _scale
	 */
	public void setScaleCount(int _scale) {
		scaleCount = _scale;
	}

	/**
	 * 是否涨跌幅刻度
	 * 
	 * @return
	 */
	public boolean isDupScale() {
		return dupScale;
	}

	/**
	 * 设置是否涨跌幅刻度
	 * 
	 * @param dup
	 */
	public void setDupScale(boolean dup) {
		dupScale = dup;
	}

	/**
	 * 设置涨跌幅刻度小数点后位数
	 * 
	 * @param dup
	 */
	public void setDupDecimal(int dup) {
		dupDecimal = dup;
	}

	/**
	 * 获取刻度值
	 * 
	 * @param index
	 * @return value
	 */
	public String getText(int index) {
		ColorTextItem item = getItem(index);
		String text = null;
		if (item != null) {
			text = item.getValue();
		}
		return text;
	}

	/**
	 * 获取刻度颜色列表中的一项
	 * 
	 * @param index
	 * @return 刻度颜色列表中的一项
	 */
	public ColorTextItem getItem(int index) {
		// Out-of-range indexes return null, so getText returns null and getTextColor returns 0 for
		// them.
		if (index >= 0 && index < count) {
			return itemList.get(index);
		}
		return null;
	}

	/**
	 * 获取刻度值颜色
	 * 
	 * @param index
	 * @return text color
	 */
	public int getTextColor(int index) {
		ColorTextItem item = getItem(index);
		int color = 0;
		if (item != null) {
			color = item.getValueColor();
		}
		return color;
	}

	/**
	 * 设置线描述
	 */
	public void setLineDesc(CurveLineParser.EQCurveLineDesc _desc) {
		desc = _desc;
	}

	/**
	 * When false, the next label build clears dupScale, and no percentage lines are drawn
	 * afterwards.
	 */
	public void setSubScale(boolean sub) {
		hasSubScale = sub;
	}

	/**
	 * 是否显示幅图
	 * 
	 * @return
	 */
	public boolean hasSubScale() {
		return hasSubScale;
	}

	public CurveLineParser.EQCurveLineDesc getLineDesc() {
		return desc;
	}

	public void clear() {
		itemList.clear();
		count = 0;
	}

	public void setinit(boolean init) {
		isInit = init;
	}

	public boolean isInit() {
		return isInit;
	}

	public void setNeedCalculate(boolean need) {
		// Forces the next generate to rebuild once, even when max, min and reference are
		// unchanged, for example after a color or unit change.
		needCalculate = need;
	}

	/** 获取除数 **/
	public int getDiv() {
		return div;
	}

	/** 设置除数 **/
	public void setDiv(int _div) {
		// Read only in appendValue, and only when neither dupScale nor only-percentage applies.
		div = _div;
	}

	public int getDecimal() {
		return decimal;
	}

	public int getScaleCount() {

		return scaleCount;
	}

	public boolean isSingleColor() {
		return isSingleColor;
	}

	public void setSingleColor(boolean isSingleColor) {
		this.isSingleColor = isSingleColor;
	}

}
