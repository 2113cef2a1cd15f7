/*
 * Holds one position row as text fields and turns it into parallel arrays for display: getData
 * gives 15 values, and getDataColorList gives one color per value in the same order. Colors follow
 * the sign of yingkui, with dryk deciding the last two, and fall back to the theme color set in
 * the constructor. getShizhi and getTotalChenben multiply a price by chicang into whole numbers,
 * and the two string builders join fields with "|".
 */
package com.evtanix.plugininterface;

import android.text.TextUtils;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

public class StockListModel {
	public String stockname;
	public String stockCode;
	public String yingkui;
	public String yingkuibi;
	public String zhangfu;
	public String xianjia;
	public String zhangdie;
	public String chenben;
	public String chicang;
	public String shizhi;
	public String keyong;
	public String oldyingkui;
	public String oldyingkuibi;
	public String oldshijia;
	public String oldshizhi;
	public String needRefresh;//是否需要请求行情信息，"1" 表示需要刷新
	/**
	 * Theme fallback color, set once in the constructor; both color getters return it whenever
	 * yingkui is null, "" or "--".
	 */
	int dataColor;//记录盈亏颜色
	/**
	 * 记录交易所 
	 */
	public String tradeMarket;
	
	public String zrzc; //昨日资产
	
	public StockListModel(){
		dataColor = ThemeManager.getColor(HexinApplication.getInstance(),
				R.color.table_custom_second_text);
	}
	/**
	 * 当前状态是否支持计算信息，还是只能去刷新。
	 */
	public int surportcal =0;

	/**
	 * Only the exact text "1" counts; null or any other value means no refresh.
	 */
	public boolean needRefreshHQData() {
		return TextUtils.equals("1", needRefresh);
	}

	public String dryk;//大盘预估盈亏
	public void setDryk(String dryk) {
		this.dryk = dryk;
	}
	public String drykB;//大盘预估盈亏比
	public void setDrykBi(String drykBi) {
		this.drykB = drykBi;
	}
	/**
	 * 获取按照股票的盈亏颜色
	 */
	public int getDataColor() {
		// Zero counts as up: a yingkui of 0 or more gives upColor and a negative value gives
		// downColor, e.g. "-12.5" gives downColor. Text that is not numerical after
		// getPriceByHKPrice leaves yingkuiQian at 0, so "abc" also gives upColor.
		int upColor = ThemeManager.getColor(HexinApplication.getInstance(),
				R.color.red_FFF94144);
		int downColor = ThemeManager.getColor(HexinApplication.getInstance(),
				R.color.green_FF87C06F);
		int defaultColor =  dataColor;
		String tempdata = yingkui;
		if (yingkui != null && !"".equals(yingkui) && !"--".equals(yingkui)) {
			try {
				if (HexinUtils.isHKStock(stockCode)) {
					tempdata = HexinUtils.getPriceByHKPrice(tempdata);
				}
				double yingkuiQian = 0;
				if (HexinUtils.isNumerical(tempdata)) {
					yingkuiQian = Double.parseDouble(tempdata);
				}
				if (yingkuiQian >= 0) {
					defaultColor = upColor;
				} else {
					defaultColor = downColor;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		
		return defaultColor;
	}
	
	/**
	 * The first 13 colors come from yingkui exactly as in getDataColor and the last two from dryk,
	 * so index i colors getData()[i]; change both arrays together.
	 */
	public int[] getDataColorList() {
		int upColor = ThemeManager.getColor(HexinApplication.getInstance(),
				R.color.red_FFF94144);
		int downColor = ThemeManager.getColor(HexinApplication.getInstance(),
				R.color.green_FF87C06F);
		
		
		int defaultColor =  dataColor;
		String tempdata = yingkui;
		if (yingkui != null && !"".equals(yingkui) && !"--".equals(yingkui)) {
			
			try {
				tempdata = yingkui;
				if (HexinUtils.isHKStock(stockCode)) {
					tempdata = HexinUtils.getPriceByHKPrice(tempdata);
				}
				double yingkuiQian = 0;
				if (HexinUtils.isNumerical(tempdata)) {
					yingkuiQian = Double.parseDouble(tempdata);
				}
				if (yingkuiQian >= 0) {
					defaultColor = upColor;
				} else {
					defaultColor = downColor;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		int drykcolor = getDrykDataColor(upColor, downColor);
		return new int[] { defaultColor, defaultColor, defaultColor,
				defaultColor, defaultColor,//zhangfu xianjia
				defaultColor, defaultColor,//zhangdie chenben
				defaultColor, defaultColor,//chicang shizhi
				defaultColor, defaultColor,//stockCode keyong
				defaultColor, defaultColor, drykcolor, drykcolor }; //needRefresh tradeMarket 大盘预估盈亏 预估盈亏比
	}
	
	
	/**
	 * 大盘预估盈亏数据颜色
	 * @param upColor
	 * @param downColor
	 * @return
	 */
	private int getDrykDataColor(int upColor, int downColor) {
		int drykColor = 0;
		// A null or non-numerical dryk is read as 0, which gets upColor like any positive value.
		double drykdata = HexinUtils.isNumerical(dryk) ? Double.parseDouble(dryk) : 0;
		if (drykdata >= 0) {
			drykColor = upColor;
		} else {
			drykColor = downColor;
		}
		return drykColor;
	}
	public String[] getData() {
		return new String[] { stockname, yingkui, yingkuibi, zhangfu,
				xianjia, zhangdie, chenben, chicang, shizhi, stockCode,
				keyong ,needRefresh,tradeMarket,dryk,drykB};
	}
	
	/**
	 * Fields are joined by "|" and the row ends with "#"; a null field appears as the text "null".
	 */
	public String postWebString() {
		return stockname+ "|" + stockCode + "|" +this.chicang+ "|" + this.chenben+"#";
	}
	/**
	 * Yields just the code and a trailing "|", so several calls can be concatenated into one list.
	 */
	public String requestHangqingString(){
		return  stockCode + "|"; 
	}
	public void setXianJia(String string){
		this.xianjia = string;
	}
	public void setChenBen(String cb) {
		this.chenben = cb;
	}
	public void setYingKuiBi(String yingkuibi) {
		this.yingkuibi = yingkuibi;
	}
	public void setShiZhi(String strShiZhi) {
		this.shizhi = strShiZhi;
	}
	public void setYingKui(String yingkui) {
		this.yingkui = yingkui;
	}
	public void setZrzc(String zrzc) {
		this.zrzc = zrzc;
	}
	/**
	 * 返回市值，港股按汇率换算
	 */
	public int getShizhi() {
		// The result is price times chicang truncated to int, e.g. xianjia "10.5" and chicang
		// "300" give 3150. For a stock isHKStock accepts, the converted price is also scaled by
		// the constant 0.7895; if the converted text is not numerical, control falls to the plain
		// path with the raw xianjia. Any parse failure, including a null chicang, is caught and
		// leaves 0.
		int shizhi = 0;
		try {
			if (HexinUtils.isHKStock(stockCode)) {
				String strXianjia = HexinUtils.getPriceByHKPrice(xianjia);
				if (HexinUtils.isNumerical(strXianjia)) {
					double dXianjia  = Double.parseDouble(strXianjia);
					shizhi = (int) (dXianjia
							* Double.parseDouble(chicang) * 0.7895);
					return shizhi;
				}
			}
			
			if (isCanParseDouble(xianjia)) {
				double dXianjia  = Double.parseDouble(xianjia);
				shizhi = (int) (dXianjia * Double
					.parseDouble(chicang));
			}
			
			
	} catch (NumberFormatException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return shizhi;
	}
	/**
	 * Needs a usable chenben and a non-null chicang, e.g. "12.5" and "100" give 1250; a chicang of
	 * "" or "--" throws, and the catch returns 0.
	 */
	public int getTotalChenben(){
		int totalCb = 0;
		try {
			if (chenben != null && !"".equals(chenben) && !"--".equals(chenben) && chicang != null) {
				double dchenben  = Double.parseDouble(chenben);
				totalCb = (int) (dchenben * Double.parseDouble(chicang));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return totalCb;
	}
	/**
	 * Only screens out null, "" and "--"; other non-numeric text passes, and the parse after it
	 * then throws.
	 */
	public static boolean isCanParseDouble(String string) {
		if (string != null && !"".equals(string) && !"--".equals(string)) {
			return true;
		}
		return false;
	}
	@Override
	public String toString() {
		return "StockListModel [stockname=" + stockname + ", stockCode="
				+ stockCode + ", yingkui=" + yingkui + ", yingkuibi="
				+ yingkuibi + ", zhangfu=" + zhangfu + ", xianjia=" + xianjia
				+ ", zhangdie=" + zhangdie + ", chenben=" + chenben
				+ ", chicang=" + chicang + ", shizhi=" + shizhi + ", keyong="
				+ keyong + ", dataColor=" + dataColor + " oldshijia="+oldshijia
						+ " oldshijia="+oldshijia+ "]";
	}
}
