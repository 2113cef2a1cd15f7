/*
 * Holds one new-share subscription form's state and checks a typed share count against it.
 * parseApplyStockInfo fills code, name, price, the per-stock limit, the market and the amount that
 * can still be applied for from a control structure; setShLimit and setSzLimit add the two
 * exchange limits. getApplyTip runs the checks and stores the result in curCode and the tip
 * colour, which isApplyAvaliable and getVolumnTipColor then read. The nested TodayNewStockData
 * keeps the list of stocks open for subscription today, parsed from a delimited string or a table
 * and narrowed by a code search.
 */
package com.evtanix.android.weituo.component.xgsgnew;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 申购业务
 *
 */
public class StockApplyData {
   private static final String TAG = "StockApplyData";

    /**
     * -1 means no limit has been set; isSuccessToGetHSLimit needs both exchange limits to be
     * something other than -1 before either is checked.
     */
    private int mHuLimit = -1;//沪市申购额度
    private int mShenLimit = -1;//深市申购额度
    /**
     * -1 means unknown, and the check is skipped; 0 makes every count fail with
     * MSGCODE_OUT_OF_LIMIT.
     */
    private int mStockLimit = -1;//个股申购上限
    private final static String UNIT_GU = "股";
    private final static String UNIT_YUAN = "元";
    private double mPrice;
    private String mStockCode;
    private String mStockName;
    private String mMarket;
    /**
     * -1 means unknown and accepts any count; 0 rejects every count as out of money.
     */
    private Double mCanApplyNum = -1d;
    private int mVolumnTipColor;
    private boolean  isNewRule;//新申购规则开关
    /**
     * Result code of the last getApplyTip call that had a numeric input; it stays 0 until then.
     */
    private int curCode;//新规则用以判断当前申购结果
    private static final String MARKET_SHEN = "0";
    private static final String MARKET_HU = "1";

	//	申购数量校验结果
    private static final int MSGCODE_OK = 1;
    private static final int MSGCODE_OUT_OF_MONEY = 2;
    private static final int MSGCODE_OUT_OF_LIMIT = 3;
    private static final int MSGCODE_NOT_RIGHT_INT_SZ = 4;
    private static final int MSGCODE_NOT_RIGHT_INT_SH = 5;
    private static final int MSGCODE_NO_STOCKCODE = 6;

    /**
     * The argument is not read; the answer comes only from curCode. Under the new rule codes 1 to
     * 3 (ok, out of money, out of limit) pass and 4 to 6 fail. Under the old rule only MSGCODE_OK
     * passes. Before any check has run, curCode is 0, so the new rule returns true and the old one
     * false.
     */
    public boolean isApplyAvaliable(String currentApplyNumText) {
		if (isNewRule) {//开关启用
			if (curCode > 3) {
				return false;
			}
		} else {
			if (curCode != MSGCODE_OK) {
				return false;
			}
		}
		return true;
    }

    /**
    * 取得当前输入合法代码
    */
   private int doParamValid(int volumn){
       // The checks run in a fixed order and the first failure wins: missing code, lot multiple,
       // exchange limit, per-stock limit, then available amount.
       if (mStockCode == null || "".equals(mStockCode)) {
           return MSGCODE_NO_STOCKCODE;
       }

       // Any market other than MARKET_HU, including null, uses the 500 step. Example: 1500 with
       // market "0" gives 1500 % 500 = 0 and passes; with market "1", 1500 % 1000 = 500 and
       // returns MSGCODE_NOT_RIGHT_INT_SH.
       if(isHuStock()) {
           if(volumn%1000 != 0){
               return MSGCODE_NOT_RIGHT_INT_SH;
           }
       }
       else {
           if(volumn%500 != 0){
               return MSGCODE_NOT_RIGHT_INT_SZ;
           }
       }

       if (isSuccessToGetHSLimit()) {
           if (isHuStock() && mHuLimit < volumn)
               return MSGCODE_OUT_OF_LIMIT;
           if (isShenStock() && mShenLimit < volumn) {
               return MSGCODE_OUT_OF_LIMIT;
           }
       }
       // Example with mStockLimit 10000: 12000 fails, 10000 passes. With -1 this check is skipped
       // entirely.
       if(mStockLimit == 0 || (volumn > mStockLimit && mStockLimit != -1)) {
           return MSGCODE_OUT_OF_LIMIT;
       }
       // mCanApplyNum is a boxed Double, so these comparisons unbox it. Example with mCanApplyNum
       // 5000.0: 4500 is ok and 5500 is out of money.
       if (mCanApplyNum != 0 && (volumn <= (double)mCanApplyNum || mCanApplyNum == -1)) {
           return MSGCODE_OK;
       } else {
           return MSGCODE_OUT_OF_MONEY;
       }
   }

    /**
     * 根据错误代码取得提示
     */
    private String getMsgDescription(int code) {
        // An unknown code returns the empty string.
        String msg = "";
        HexinApplication application = HexinApplication.getHxApplication();
    	switch (code) {
    	case MSGCODE_NOT_RIGHT_INT_SZ:
    		msg = application.getString(R.string.apply_num_right_int_sz);
    		break;
    	case MSGCODE_NOT_RIGHT_INT_SH:
    		msg = application.getString(R.string.apply_num_right_int_sh);
    		break;
    	// Under the new rule, money and limit failures share the apply_num_out text. Only the old
    	// rule tells them apart.
    	case MSGCODE_OUT_OF_MONEY:
    	    msg = application.getString(R.string.apply_num_out);
    	    if(!isNewRule) {
    	        msg = application.getString(R.string.apply_money_out);
    	    }
    		break;
    	case MSGCODE_OUT_OF_LIMIT:
    		msg = application.getString(R.string.apply_num_out);
    		if(!isNewRule) {
    		    msg = application.getString(R.string.apply_limit_out);
    		}
    		break;
    	case MSGCODE_NO_STOCKCODE:
    		msg = application.getString(R.string.apply_num_no_stock_code);
    	default:
    		break;
    	}
    	return msg;
    }

    public boolean isHuStock() {
        return mMarket != null && MARKET_HU.equals(mMarket);
    }

    public boolean isShenStock() {
        return mMarket!=null && MARKET_SHEN.equals(mMarket);
    }

    /**
     * Each control's content is split on newlines, and only the second line is used. A control
     * that is missing or has a single line leaves the earlier field value in place.
     */
    public void parseApplyStockInfo(StuffCtrlStruct ctrlStruct) {
		if (ctrlStruct == null) {
		    Log.e(TAG, "parseApplyStockInfo():ctrlStruct is null");
			return;
		}

		String stockCodeContent = ctrlStruct.getCtrlContent(2102);
		if (stockCodeContent != null) {
			String series[] = stockCodeContent.split("\n");
			if (series!= null && series.length > 1) {
               String tempStockCode = series[1];
               if (tempStockCode != null) {
                   mStockCode = tempStockCode;
               }
			}

		}

        String stockNameContent = ctrlStruct.getCtrlContent(2103);
        if (stockNameContent != null) {
            String series[] = stockNameContent.split("\n");
            if (series!= null && series.length > 1) {
               String tempStockName = series[1];
               if (tempStockName != null) {
                   mStockName = tempStockName;
               }
            }
        }

        String canApplyNumContent = ctrlStruct.getCtrlContent(3016);
        if (canApplyNumContent != null) {
            String canApply[] = canApplyNumContent.split("\n");
            if (canApply!= null && canApply.length > 1) {
                // A present but empty second line counts as "0", so doParamValid then reports out
                // of money for every count.
                String canApplyNum = "0";
                if (canApply[1] != null && !"".equals(canApply[1])) {
                    canApplyNum = canApply[1];
                }
                if (HexinUtils.isDigital(canApplyNum)) {
                	mCanApplyNum = Double.parseDouble(canApplyNum);
                } else {
                    Log.e(TAG, "parseApplyStockInfo():canApplyNum is not valid, canApplyNum=" + canApplyNum);
                }
            }
        }

        String priceContent = ctrlStruct.getCtrlContent(2127);// 发行价
        // A missing or unparsable price ends parsing here, so the per-stock limit and market keep
        // their earlier values.
        if ( priceContent == null){
            mPrice = 0;
            Log.e(TAG, "parseApplyStockInfo():mPrice is null");
            return;
        }
        try {
            String priceArray[] = priceContent.split("\n");
            if (priceArray != null && priceArray.length > 1) {
		        String preStr = priceArray[1];
                mPrice = Double.parseDouble(preStr);
            }
        }
        catch(Exception e) {
            Log.e(TAG, "parseApplyStockInfo():" + e);
            mPrice = 0;
            return;
        }

        String limitContent = ctrlStruct.getCtrlContent(36773);//申购上限
        if (limitContent != null) {
            String limitArray[] = limitContent.split("\n");
            if (limitArray != null && limitArray.length > 1) {
                if (HexinUtils.isNumberDecimal(limitArray[1])) {
                    try {
                        // The value is read as a double and truncated, so "1500.0" becomes 1500
                        // and "1500.9" also becomes 1500.
                        mStockLimit = Double.valueOf(limitArray[1]).intValue();
                    } catch (Exception e) {
                        Log.e(TAG, "parseApplyStockInfo():limit is not valid, limit=" + limitContent);
                    }
                } else {
                    Log.e(TAG, "parseApplyStockInfo():limit is not valid, limit=" + limitContent);
                }
            }
        }

        String marketContent = ctrlStruct.getCtrlContent(2167);
        if (marketContent != null) {
            String array[] = marketContent.split("\n");
            if (array != null && array.length > 1) {
		        String preStr = array[1];
                if (preStr != null) {
                    mMarket = preStr;
                }
            }
        }
    }

    public String getCurrentMaxApplyText() {
        String formatHxMaxHint = "";
        HexinApplication hexinApplication = HexinApplication.getHxApplication();
        String aVolumn = hexinApplication.getString(R.string.max_apply_num);
        if(isNewRule) {
            formatHxMaxHint = aVolumn;
        } else {
            aVolumn = hexinApplication.getString(R.string.max_apply_num_price);
            formatHxMaxHint = aVolumn;
        }
		// new BigDecimal(double) gives the exact value of the double. For example 3000.0 prints as
		// "3000" and 1.5 as "1.5".
		BigDecimal aDecimal = new BigDecimal(mCanApplyNum);
		String can_apply_num = "" + aDecimal.toString();
		// The format string from resources is filled with this text. It is "--" while the amount
		// is unknown (-1).
		String currentMaxApplyNum = (-1 == mCanApplyNum) ? "--" : can_apply_num;
		String currentMaxApply = String.format(formatHxMaxHint, currentMaxApplyNum);
		return currentMaxApply;
    }

    /**
     * 取得输入的数字，若没输入则返回-1
     */
    private int getInputVolumn(String muchText){
        // Gives -1 for non-digit text and for digit strings too large for an int, because parseInt
        // throws and the exception is swallowed. Callers treat -1 as no input.
        if (HexinUtils.isDigital(muchText)) {
            try {
                return Integer.parseInt(muchText);
            } catch(Exception e) {
            }
        }
        return -1;
    }

    /**
     * Resets the tip colour to black on every call. Empty or invalid input returns "" and leaves
     * curCode from the previous check. A failed check sets curCode, returns the error text and
     * switches the colour to red. A passing check asks StockApplyOldUtil for the price-based tip.
     * Input 0 is accepted and passes every step until the available-amount check.
     */
    public String getApplyTip(String muchText) {
        HexinApplication hexinApplication = HexinApplication.getHxApplication();
        mVolumnTipColor = ThemeManager.getColor(hexinApplication, R.color.new_black);
        String hxApplyVolumnHint = "";
        int applyNum = getInputVolumn(muchText);
        if (applyNum > -1) {
        	curCode = doParamValid(applyNum);
        	if(curCode == MSGCODE_OK){
        		hxApplyVolumnHint = StockApplyOldUtil.getInstance().getApplyTipPrice(hexinApplication,applyNum,mPrice,mCanApplyNum);
        	} else{
        		hxApplyVolumnHint =getMsgDescription(curCode);
                mVolumnTipColor = ThemeManager.getColor(hexinApplication, R.color.new_red);
        	}
            
        }
        return hxApplyVolumnHint;
    }

    public String getStockContent() {
        String stockCode = mStockCode != null ? mStockCode : "";
    	String stockName = mStockName != null ? mStockName : "";
    	return stockCode + " " + stockName;
    }

    public int getVolumnTipColor() {
        return mVolumnTipColor;
    }

    public String getShownPrice() {
        // A negative price is clamped to 0 in the field itself, so getPrice also returns 0
        // afterwards. Example: 5.5 shows as "5.5元".
        if(mPrice < 0) {
            mPrice = 0;
        }
        return mPrice + UNIT_YUAN;
    }

    public double getPrice() {
        return mPrice;
    }

    public void setPrice(double price) {
        mPrice = price;
    }

    public String getShownStockLimit() {
    	if(-1 == mStockLimit)
    		return "--";
    	return mStockLimit + UNIT_GU;
    }

    /**
     * A limit of 0 counts as available here, even though doParamValid rejects every count when the
     * limit is 0.
     */
    public boolean isApplyLimitAvaliable() {
        return mStockLimit >= 0;
    }

    public String getShownHSLimit() {
        if (isSuccessToGetHSLimit()) {
            return String.format(HexinApplication.getHxApplication().getString(R.string.stock_apply_limitinfo), mHuLimit, mShenLimit);
        }
        return "";
    }

    public String getStockCode() {
    	return mStockCode;
    }

    public boolean isSuccessToGetHSLimit() {
       return (mHuLimit != -1 && mShenLimit != -1);
    }

    /**
     * The exchange limits, isNewRule, curCode and the tip colour are kept. Only the per-stock
     * fields return to their unparsed values.
     */
    public void clearData() {
        mMarket = "";
        mStockCode = "";
        mStockName = "";
        mPrice = 0;
        mStockLimit = -1;
        mCanApplyNum = -1d;
    }
    
    /**
     * 功能：返回个股申购新规则的开关状态
     */
    public boolean isNewRule() {
        return isNewRule;
    }
    /**
    * 功能：设置个股申购新规则的开关状态
    */
    public void setNewRule(boolean isNewRule) {
        this.isNewRule = isNewRule;
    }
    
    public void setSzLimit(int aLimit) {
        mShenLimit = aLimit;
    }
    public void setShLimit(int aLimit) {
        mHuLimit = aLimit;
    }

    /**
     * 今日新股数据
     */
    public static class TodayNewStockData {
        /**
         * Kept in step with mTodayNewStocks: index i in both lists refers to the same stock, which
         * getItem and getStockInfo rely on.
         */
        private List<String> mDisplayData;// 显示结果
        private List<EQBasicStockInfo> mTodayNewStocks;//实际申购的股票
        private String mDescription;// 报错信息

        /**
         * 解析服务器返回的次新股数据
         */
        public void parseNewStocks(String content) {
            // Non-empty content always replaces both lists with new empty ones, even when it then
            // turns out to be an error message. mDescription is not cleared here, so an earlier
            // message survives a successful parse.
            if (content != null && !"".equals(content)) {
                mTodayNewStocks = new ArrayList<EQBasicStockInfo>();
                mDisplayData = new ArrayList<String>();
            } else {
            	Log.e(TAG,"parseNewStocks():content is null");
                return;
            }

            // Entries are separated by '|' and each must be exactly "code,name". Example:
            // "600001,A|000002,B" yields two stocks shown as "600001 A" and "000002 B". Content
            // without any '|', even a single well-formed entry, is stored as the description
            // instead.
            if (content.contains("|")) {
                String []stocks = content.split("\\|");
                if (stocks !=null && stocks.length > 0) {
                    for (String stock : stocks) {
                        if ( stock != null) {
                            String []fields = stock.split(",");
                            // 代码,名称这样就俩数的
                            if (fields != null && fields.length == 2) {
                                // Name is passed first and code second, the same order
                                // findSearchStock uses when it builds a copy.
                                EQBasicStockInfo info = new EQBasicStockInfo(fields[1], fields[0]);
                                mTodayNewStocks.add(info);
                                mDisplayData.add(fields[0] + " " + fields[1]);
                            }
                        }
                    }
                }
            } else {
                //为了验证可能传回的错误信息
            	mDescription = content;
            }
        }
      
        /**
         * 解析表格形式的新股数据
         */
        public void parseNewStocks(StuffTableStruct table) {
            int row = table.getRow();
            int col = table.getCol();
            int[] tableHeadId = table.getTableHeadId();//包含的id数组
            if (tableHeadId == null) {
                return;
            }
            int headId = 0;
            String[] codes = null;
            String[] names = null;
            /**
            *用于存放总的TABLE
            */
            int[][] data = new int[row][tableHeadId.length];
            String[][] strdata = new String[row][tableHeadId.length];

            /**
             *用于存放各列HEADID在VEC输出数据的确切位置，-1表示没有这个地方
             */
            int[] vecindex = new int[tableHeadId.length];
            for (int i = 0; i < tableHeadId.length; i++) {
                vecindex[i] = -1;
            }

            // With no rows, both lists keep whatever the previous parse left in them.
            if (row <= 0) {
                mDescription = "今日无新股可申购";
                Log.e(TAG,"parseNewStocks():row is <=0");
                return;
            }

            for (int i = 0; i < tableHeadId.length; i++) {
                headId = tableHeadId[i];
                if (2102 == headId) {//Code
                    codes = table.getData(headId);
                } else if (2103 == headId) {// 名称
                    names = table.getData(headId);
                }
            }
            mTodayNewStocks = new ArrayList<EQBasicStockInfo>();
            mDisplayData = new ArrayList<String>();
            // Codes and names are paired by index, so both columns must be present and of equal
            // length. The display text here is "name code", the reverse of the string parser's
            // "code name".
            if (codes != null && names != null && codes.length == names.length) {
                for (int i = 0; i < codes.length; i++) {
                    EQBasicStockInfo info = new EQBasicStockInfo(names[i], codes[i]);
                    mTodayNewStocks.add(info);
                    mDisplayData.add(names[i] + " " + codes[i]);
                }
            	mDescription = "";
            } else {
            	// 出错
            	mDescription = "今日无新股可申购";
            }
        }

        /**
         * 在搜索结果中尝试查找正确的结果
         * @param code 请求查询的股票代码
         * @return 若找到结果，返回找到的股票
         */
        private EQBasicStockInfo findSearchStock(String code) {//查找股票
            if(code == null || "".equals(code)) {
                return null;
            }
            if (mTodayNewStocks != null && mTodayNewStocks.size() > 0 ) {
                for (EQBasicStockInfo info : mTodayNewStocks) {
                  // Returns a fresh copy of the first entry whose code matches and whose name is
                  // non-empty. Entries with an empty name are skipped.
                  if (info != null && code.equals(info.mStockCode)) {
                     // 如果是当前请求的
                     String stockName = info.mStockName;
                     // 有效的数据
                     if (stockName!=null && !"".equals(stockName)) {
                        EQBasicStockInfo filter = new EQBasicStockInfo(stockName, code);
                        return filter;
                     }
                  }
                }
            }
            return null;
        }

        /**
         * 将搜索结果发送到集合中
         * @param code 搜索到的结果
         */
        public void filterOutSearchStock(String code){
            // The lookup must run before the lists are cleared below, because it searches
            // mTodayNewStocks.
            EQBasicStockInfo finalInfo = findSearchStock(code);
            //1 先清空
            if (mDisplayData == null ) {
                mDisplayData = new ArrayList<String>();
            }else{
                mDisplayData.clear() ;
            }
            if (mTodayNewStocks == null) {
                mTodayNewStocks = new ArrayList<EQBasicStockInfo>();
            }else{
                mTodayNewStocks.clear();
            }

            //2能找到
            if(finalInfo != null ){
            	String foundStockCode = finalInfo.mStockCode ;
            	String foundStockName = finalInfo.mStockName ;
                mDisplayData.add(foundStockCode + " " + foundStockName);// 显示代码和名称
                mTodayNewStocks.add(finalInfo);

            }
            //3找不到则提示不可申购
            else{
                mDescription = code + HexinApplication.getHxApplication().getString(R.string.can_not_apply);
            }
            
        }

        /**
         * 是否存在信息的描述
         * @return true：存在；false：不存在
         */
        public boolean hasInfoDescription() {
            return mDescription != null && !"".equals(mDescription.trim());
        }

        /**
         * 取得描述
         * @return 描述
         */
        public String getDescription() {
            return mDescription;
        }

        /**
         * 取得数量
         * @return 数量
         */
        public int getCount() {
            return  mDisplayData != null ? mDisplayData.size() : 0;
        }

        /**
         * 取得第index项的数据
         * @param index 索引
         * @return 数据
         */
        public String getItem(int index) {
            String ret = "";
            if (mDisplayData != null && index >= 0 && index < mDisplayData.size()) {
                ret = mDisplayData.get(index);
            }
            return ret;
        }
        /**
         * 根据index获取股票对象
         */
        public EQBasicStockInfo getStockInfo(int index) {
            EQBasicStockInfo stockInfo = null;
            if (mTodayNewStocks != null && index >= 0 && index < mTodayNewStocks.size()) {
            	stockInfo = mTodayNewStocks.get(index);
            }
            return stockInfo;
        }

        /**
         * 是否需要重新请求
         * @return 没有提示信息且股票列表为空时需要重新请求。
         */
        public boolean isNeedRequst() {
            // True only when there is no message and no stock in the list. A description
            // containing only whitespace counts as a message here, although hasInfoDescription
            // trims it and reports none.
            return (mDescription == null || "".equals(mDescription)) && (mTodayNewStocks==null || mTodayNewStocks.size() == 0 );
        }
    }

    // The stock's name, which the lifted info runnable shows beside the code
    public String getStockName() {
        return mStockName;
    }
}
