/*
 * Builds the object that produces the request URL for a stock's news list, choosing a URL-building
 * variant from the market id. CreateStockNewsInfo maps the market id to a news type string and
 * returns a code-rewriting subclass for some markets. Otherwise it returns the common variant,
 * unless the stock code is one of eleven fixed foreign-futures codes. Each variant reads its URL
 * template from UnifyUrlManager when it is constructed, then formats it with the type, a possibly
 * rewritten stock code and the caller's isInSdCard value. The nested classes are inner classes, so
 * they can only be created through an instance of the factory.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.text.TextUtils;

import com.evtanix.android.component.fenshitab.TabConfig;
import com.evtanix.android.service.UnifyUrlManager;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.data.news.NewsDataBaseProcessor;
import com.evtanix.middleware.data.news.StuffStockNewsJsonStruct;
import com.evtanix.plat.android.R;

public class StockNewsInfoFactory {
	/**
	 * Holds one request's template, stock, JSON processor, news type and file suffix. Subclasses
	 * decide how the stock code appears in the URL.
	 */
	public abstract class StockNewsInfo{
		public String requestURL;
		public EQBasicStockInfo stockInfo;
		public NewsDataBaseProcessor process;
		public String stockNewsType;
		public String suffix;
		public abstract String getRequestUrl(String isInSdCard);
	}
	
	//公告、新闻
	public class StockCommonNewsInfo extends StockNewsInfo {
		public StockCommonNewsInfo(EQBasicStockInfo stockInfos,String type){
			// The template is formatted positionally as type, code, isInSdCard, so it needs three
			// placeholders in that order.
			requestURL = UnifyUrlManager.getInstance().getUrlByResourceId(R.string.hs_gg_news_url);
			stockInfo = stockInfos;
			suffix = JSON_SUFFIX;
			stockNewsType = type;
			process = new StuffStockNewsJsonStruct();
		}

		@Override
		public String getRequestUrl(String isInSdCard) {
			// Returns null when no stock is set, so callers get no URL rather than an exception.
			if(stockInfo != null){
				return String.format(requestURL, stockNewsType,stockInfo.mStockCode, isInSdCard);
			}else{
				return null;
			}
		}
	}
	
	//国外期货--需要处理code
	public class StockGWQHNewsInfo extends StockCommonNewsInfo {
		public StockGWQHNewsInfo(EQBasicStockInfo stockInfos,String type) {
			super(stockInfos,type);
		}

		@Override
		public String getRequestUrl(String isInSdCard) {
			if(stockInfo != null && stockInfo.mStockCode != null){
				// Removes every "0Y" and then prefixes "VI". For example, "@SI0Y" becomes "@SI"
				// and then "VI@SI".
				String stockCode = stockInfo.mStockCode.replace(
						STOCK_REQ_CLASS_0Y, "");
				stockCode = STOCK_REQ_CLASS_VI + stockCode;
				return String.format(requestURL, stockNewsType,stockCode, isInSdCard);
			}else{
				return null;
			}
		}
	}
	public class StockDZSPNewsInfo extends StockCommonNewsInfo {
		public StockDZSPNewsInfo(EQBasicStockInfo stockInfos,String type) {
			super(stockInfos,type);
		}

		@Override
		public String getRequestUrl(String isInSdCard) {
			if(stockInfo != null && stockInfo.mStockCode != null){
				// Uppercases the code and drops all digits; the "VI" prefix is added during
				// formatting. For example, "ab1809" becomes "AB1809", then "AB", and the URL code
				// is "VIAB".
				String code = stockInfo.mStockCode.toUpperCase();
				code = filterDigital(code, "");
				return String.format(requestURL, stockNewsType,STOCK_REQ_CLASS_VI+code, isInSdCard);
			}else{
				return null;
			}
		}
	}
	
	//天津贵金属--需要处理code
	public class StockGJSNewsInfo extends StockCommonNewsInfo {
		public StockGJSNewsInfo(EQBasicStockInfo stockInfos,String type) {
			super(stockInfos,type);
		}

		@Override
		public String getRequestUrl(String isInSdCard) {
			if(stockInfo != null && stockInfo.mStockCode != null){
				String code = stockInfo.mStockCode.toUpperCase();
				// Removes "TJ" after uppercasing, so a lowercase prefix is removed too, then drops
				// digits. For example, "tjxy12" becomes "TJXY12", then "XY12", then "XY", and the
				// URL code is "VIXY".
				code = filterDigital(code.replace(STOCK_GJS_START_STR, ""), "");
				return String.format(requestURL, stockNewsType,STOCK_REQ_CLASS_VI+code, isInSdCard);
			}else{
				return null;
			}
		}
	}
	
	//国内黄金
	public class StockGoldNewsInfo extends StockCommonNewsInfo {
		public StockGoldNewsInfo(EQBasicStockInfo stockInfos,String type) {
			super(stockInfos,type);
		}

		@Override
		public String getRequestUrl(String isInSdCard) {
			if(stockInfo != null && stockInfo.mStockCode != null){
				// The code is fixed to "VIAU" whatever the stock code, though a null stock or code
				// still yields null.
				String code = "VIAU";
				return String.format(requestURL, stockNewsType,code, isInSdCard);
			}else{
				return null;
			}
		}
	}
	
	/**
	 * Removes every ASCII digit from source when both arguments are non-null. afterfilter only
	 * gates the filtering and is never inserted into the result. A null source is returned
	 * unchanged.
	 */
	private String filterDigital(String source, String afterfilter) {
		if (source != null && afterfilter != null)
			return source.replaceAll("[0-9]", "");
		else
			return source;
	}

    public static final String STOCK_REQ_TYPE_HS = "hs";
    public static final String STOCK_REQ_TYPE_HK = "hk";
    public static final String STOCK_REQ_TYPE_US = "us";
    public static final String STOCK_REQ_TYPE_FIELD = "field";
    public static final String STOCK_REQ_TYPE_GN = "gn";
    public static final String STOCK_REQ_TYPE_QQZS = "qqzs";
    
    public static final String STOCK_REQ_TYPE_ZQ = "zq";
    public static final String STOCK_REQ_TYPE_WH = "wh";
    public static final String STOCK_REQ_TYPE_JJ = "jj";
    public static final String STOCK_REQ_TYPE_GZQH = "gzqh";
    public static final String STOCK_REQ_TYPE_VL = "vl";
    
    public static final String STOCK_REQ_CLASS_0Y = "0Y";
    public static final String STOCK_REQ_CLASS_VI = "VI";
    public static final String STOCK_GJS_START_STR = "TJ";
    public static final String JSON_SUFFIX = ".json";
    
    //国外期货暂特殊处理,总共11种
 
	public static final String GWQH_CODE_BAIYIN = "@SI0Y";
	public static final String GWQH_CODE_DOUPA = "SM0Y";
	public static final String GWQH_CODE_DOUYOU = "BO0Y";
	public static final String GWQH_CODE_DADOU = "S0Y";
	public static final String GWQH_CODE_YUMI = "C0Y";
	public static final String GWQH_CODE_TONG = "@HG0Y";
	public static final String GWQH_CODE_QZYY = "@CL0Y";
	public static final String GWQH_CODE_MIANHUA = "TT0Y";
	public static final String GWQH_CODE_XIAOMAI = "W0Y";
	public static final String GWQH_CODE_TANG = "YO0Y";
	public static final String GWQH_CODE_HUANGJIN = "@GC0Y";
 	/**
 	 * Trims the code and compares it exactly, case included, with the eleven GWQH_CODE constants.
 	 * Null or empty returns false.
 	 */
 	private boolean isGuoWaiQiHuo(String stockcode){
 		if(!TextUtils.isEmpty(stockcode)){
 			stockcode = stockcode.trim();
 			if(stockcode.equals(GWQH_CODE_BAIYIN)
 				|| stockcode.equals(GWQH_CODE_DOUPA) 
 				|| stockcode.equals(GWQH_CODE_DOUYOU) 
 				|| stockcode.equals(GWQH_CODE_DADOU) 
 				|| stockcode.equals(GWQH_CODE_YUMI)
 				|| stockcode.equals(GWQH_CODE_TONG)
 				|| stockcode.equals(GWQH_CODE_QZYY)
 				|| stockcode.equals(GWQH_CODE_MIANHUA)
 				|| stockcode.equals(GWQH_CODE_XIAOMAI)
 				|| stockcode.equals(GWQH_CODE_TANG)
 				|| stockcode.equals(GWQH_CODE_HUANGJIN)){
 				return true;
 			}
 		}
 		return false;
 	}
	
	/**
	 * 根据市场类型，选择请求的新闻接口文件
	 */
	public StockNewsInfo CreateStockNewsInfo(Context context,int marketid,EQBasicStockInfo stockInfos){
		// "gn" is the fallback that survives case 208, which leaves the type unchanged.
		String stockNewsType = "gn";
		switch (marketid) {
		case 16:
		case 32:
			stockNewsType = STOCK_REQ_TYPE_HS;
			break;
		case 41://天津贵金属
				// Cases 41, 81/218 and 65-67 return immediately, so the foreign-futures code check
				// after the switch never applies to them.
				return new StockGJSNewsInfo(stockInfos,STOCK_REQ_TYPE_VL);
		case 48://板块
			// stockInfos must be non-null for market 48, because its code is read here without a
			// check.
			if (TabConfig.isStockGaiNianBanKuai("" + marketid, stockInfos.mStockCode)) {
				stockNewsType = STOCK_REQ_TYPE_GN;
			} else {
				stockNewsType = STOCK_REQ_TYPE_FIELD;
			}
			break;
		case 19:
		case 35:
		case 181:
			stockNewsType = STOCK_REQ_TYPE_ZQ;
			break;
		case 81:
		case 218:
			return new StockGoldNewsInfo(stockInfos,STOCK_REQ_TYPE_VL);
		case 208:
			break;
		case 65:
		case 66:
		case 67:
			return new StockDZSPNewsInfo(stockInfos,STOCK_REQ_TYPE_VL);
		case 188:
		case 189:
		case 168:
		case 169:
		case 170:
		case 171:
		case 184:
		case 185:
		case 186:
			stockNewsType = STOCK_REQ_TYPE_US;
			break;

		case 20:
		case 36:
		case 180:
			stockNewsType = STOCK_REQ_TYPE_JJ;
			break;
		case 129:
			stockNewsType = STOCK_REQ_TYPE_GZQH;
			break;
		case 88://合生国际
		case 176://恒生指数
		case 216://富时A50指数
			stockNewsType = STOCK_REQ_TYPE_QQZS;
			break;
		case 73:
		case 177:
		case 178:
		case 179:
			stockNewsType = STOCK_REQ_TYPE_HK;
			break;
		
		case 97:
		case 98:
		case 99:
			stockNewsType = STOCK_REQ_TYPE_WH;
			break;
			
		default:
			stockNewsType = STOCK_REQ_TYPE_HS;
			break;
		}

		//国外期货现在是固定VI开头
		if(stockInfos != null && isGuoWaiQiHuo(stockInfos.mStockCode)){
			//国际期货走这里
			return new StockGWQHNewsInfo(stockInfos, STOCK_REQ_TYPE_VL);
		}else{
			// Reached when the stock is null or its code is not a foreign-futures code; such a
			// code would instead get StockGWQHNewsInfo with type "vl", overriding the type the
			// switch chose.
			return new StockCommonNewsInfo(stockInfos,stockNewsType);
		}
	}
}
