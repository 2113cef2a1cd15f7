/*
 * Computes a position list's daily figures: each holding's day profit, the change in market value
 * since the last refresh, and the total cost. calculateChiCangData walks parallel per-row arrays
 * of name, code, latest price and previous close. It skips rows that isTradable rejects and finds
 * the matching StockListModel entries. It picks a currency rate from the marker in each cost
 * string and adds up cost. It then rewrites price, value, profit and ratio through updateStockItem
 * and prices today's trades in calcTodayProfit. All helpers share static state: the exclusion
 * lists that parseStockConfig replaces, the rate map built once, and one three-decimal
 * DecimalFormat.
 */
package com.evtanix.android.weituo;

import android.text.TextUtils;

import com.evtanix.android.weituo.component.WeiTuoChicangStockList;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plugininterface.ChiCangYingKuiResult;
import com.evtanix.plugininterface.DRCJModel;
import com.evtanix.plugininterface.StockListModel;
import com.evtanix.plugininterface.WeiTuoCalculateUtilInterface;
import com.evtanix.util.HexinUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import com.evtanix.app.FunctionManager;
import com.evtanix.util.StringUtils;
import unnamed.LogUtils;

/**
 * 委托持仓盈亏的计算工具类
 */
public class WeiTuoCalculateUtil implements WeiTuoCalculateUtilInterface {
    // 当前使用本地写死汇率
    public static double hkRate = 0.7895;// 港币汇率

    /**
     * The static block reads these rate fields only once, into the PriceRate entries of
     * priceRateMap, so assigning them later does not change the rates used in calculations; the Y
     * variants become rateY, which is applied to previous-close amounts.
     */
    public static double hkRateY = 0.7895;// 港币汇率

    public static double usRate = 6.1903;// 美元汇率

    public static double usRateY = 6.1903;// 美元汇率

    /**
     * RMB prices are rewritten with this empty prefix, while HK and US prices get hkUnit and "$".
     */
    public static String priceUnit = "";

    public static String hkUnit = "HK$";

    /**
     * Every figure written back goes through this pattern, giving exactly three decimals, e.g.
     * 1579.0 becomes "1579.000".
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("#0.000");// 数据小数点为3位

    /**
     * Keyed by the three type names getPriceType can return: RMB, HK and US.
     */
    private static Map<String, PriceRate> priceRateMap;

    /**
     * isTradable rejects codes equal to an entry here; parseStockConfig can replace the contents.
     */
    private static List<String> stockCodes = new ArrayList<String>();

    /**
     * isTradable rejects codes that start with any entry here.
     */
    private static List<String> preStockCodes = new ArrayList<String>();

    /**
     * Only isExcludedMarket consults these market values.
     */
    private static List<String> stockMarkets = new ArrayList<String>();

    static {
        // Fills the default lists and the three rate entries; later edits to the public rate
        // fields do not reach these entries.
        priceRateMap = new HashMap<String, WeiTuoCalculateUtil.PriceRate>();
        stockCodes.add("888880");
        stockCodes.add("131990");
        preStockCodes.add("519");
        stockMarkets.add("18");
        stockMarkets.add("34");

        priceRateMap
                .put("RMB", new PriceRate(1, 1, priceUnit));
        priceRateMap.put("HK", new PriceRate(hkRate, hkRateY, hkUnit));
        priceRateMap.put("US", new PriceRate(usRate, usRateY, "$"));
    }

    /**
     * Returns the summed market-value change, summed day profit and summed cost, in that
     * constructor order. Early returns give all zeros, with the last argument true for null input
     * and false for length mismatch. Side effects: matching models get new price, value, profit,
     * ratio, day profit and day-profit ratio. Their old fields are then overwritten with the
     * current ones.
     */
    @Override
    public ChiCangYingKuiResult calculateChiCangData(String[] columnNames,
            String[] codeValue, String[] zuixinjiaValue,
            String[] zuoshoujiaValue,
            ArrayList<StockListModel> stockListModelFromList,
            Vector<DRCJModel> drcjModelList, int totalrow, boolean needTotalCb) {
        logDebug("calculateChiCangData start");
        // Null arrays, a null model list or a non-positive row count return zeros before any model
        // is touched.
        if (codeValue == null || zuixinjiaValue == null
                || zuoshoujiaValue == null
                || stockListModelFromList == null || totalrow <= 0) {
            logDebug("calculateChiCangData false, zongshizhicha,jryk");
            return new ChiCangYingKuiResult(0, 0, 0, true);
        }
        int length_code = codeValue.length;
        int length_zuixin = zuixinjiaValue.length;
        int length_zuoshou = zuoshoujiaValue.length;
        logDebug("length_code:" + length_code + "length_zuixin:"
                + length_zuixin + "length_zuoshou:" + length_zuoshou
                + "totalrow:" + totalrow);
        // Each of the three value arrays must hold exactly totalrow entries, because index i
        // addresses all of them together.
        if (totalrow <= 0 || !(length_code == totalrow)
                || !(length_zuixin == totalrow)
                || !(length_zuoshou == totalrow)) {
            logDebug("calculateChiCangData:数据不合法");
            return new ChiCangYingKuiResult(0, 0, 0, false);
        }
        boolean isSpecialCodeNeedCalculate = false;
        FunctionManager functionManager = MiddlewareProxy
                .getFunctionManager();
        if (functionManager != null) {
            // Only a config value of exactly 10000 sets the flag, and then isTradable admits every
            // non-empty code.
            int config = functionManager.getFunctionValue(
                    "dryk_special_code_need_calculate", 0);
            if (config == 10000) {
                isSpecialCodeNeedCalculate = true;
            }
        }
        // Running totals across all rows; cost is converted by the row's rate before it is added.
        double zongChengben = 0;
        // 今日盈亏
        double jryk = 0;
        double zongshizhicha = 0;
        for (int i = 0; i < totalrow; i++) {
            logDebug("calculateChiCangData:jryk: ===============index:" + i
                    + "=============");
            double tempChengben = 0;
            String tempStockname = columnNames[i];
            String tempCode = codeValue[i];
            boolean needCalculate = false;
            if (!TextUtils.isEmpty(tempCode)) {
                needCalculate = isTradable(tempCode, isSpecialCodeNeedCalculate);
            }
            // Rows with an empty code, or a code excluded by stockCodes or preStockCodes while the
            // special-code flag is off, add nothing to any total.
            if (!needCalculate) {
                continue;
            }
            // A model matches only when its space-free name, its code and its needRefreshHQData
            // all agree with this row.
            ArrayList<StockListModel> stockList = getMatchingStocks(
                    tempStockname, tempCode,
                    stockListModelFromList);
            // No held model matches, yet the row may still have trades today, which are priced
            // separately.
            if (stockList.isEmpty()) {
                // 持仓数据中不存在该投资标的但当日有成交时，需要自行计算当日盈亏
                if (hasTradeToday(tempCode, drcjModelList)) {
                    String tempZuoshoujia = null;
                    if (zuoshoujiaValue != null) {
                        tempZuoshoujia = zuoshoujiaValue[i];
                    }
                    double zuoshoujia = parseNumber(tempZuoshoujia);
                    double mRate = 1;
                    double mRateY = 1;
                    // String.valueOf of a double never contains "HK" or "US", so this lookup
                    // always gets the RMB entry and both rates stay 1.
                    String tempPricetype = String.valueOf(zuoshoujia);
                    PriceRate priceRate = getPriceRateByPrice(tempPricetype);
                    if (priceRate != null) {
                        mRate = priceRate.rate;
                        mRateY = priceRate.rateY;
                    }
                    // A zero or unparsable previous close adds nothing for this row.
                    if (zuoshoujia != 0) {
                        double unheldJryk = calcUnheldProfit(tempCode,
                                drcjModelList, String.valueOf(zuoshoujia), mRate, mRateY);
                        jryk = jryk + unheldJryk;
                        logDebug("calculateChiCangData:jryk:" + jryk);
                    }
                }
                continue;
            }
            for (StockListModel stockListModel : stockList) {
                String tempChengbenPrice = stockListModel.chenben;
                int surportcal = stockListModel.surportcal;
                String tempZuixinjia = null;
                String tempZuoshoujia = null;
                // A model without a cost string contributes neither cost nor profit, because its
                // currency cannot be known.
                if (tempChengbenPrice == null) {
                    logDebug("stockListModel.chengben is null or nil");
                    continue;
                }
                String mPriceUnit = priceUnit;
                double mRate = 1;
                double mRateY = 1;

                // The currency comes from the cost text, e.g. "HK$10.2" gives rate 0.7895 and unit
                // "HK$"; getPriceRateByPrice never returns null.
                PriceRate priceRate = getPriceRateByPrice(tempChengbenPrice);
                if (priceRate != null) {
                    mRate = priceRate.rate;
                    mRateY = priceRate.rateY;
                    mPriceUnit = priceRate.unit;
                }
                String priceType = getPriceType(tempChengbenPrice);
                // Cost is added for every model with a cost string, including non-RMB ones and
                // those with surportcal other than 1; negative results are left out.
                if (needTotalCb) {
                    tempChengben = calcHoldingCost(stockListModel, mRate);// 获取成本
                    if (tempChengben >= 0) {
                        zongChengben = zongChengben + tempChengben;
                    }
                }
                // Price, value and profit are updated only here, and because the type is RMB,
                // mRate and mRateY are 1 and mPriceUnit is empty inside this block.
                if ("RMB".equals(priceType) && surportcal == 1) {
                    logDebug("calculateChiCangData:jryk  stockcode:"
                            + stockListModel.stockCode);
                    if (zuixinjiaValue != null) {
                        tempZuixinjia = zuixinjiaValue[i];
                    }
                    if (zuoshoujiaValue != null) {
                        tempZuoshoujia = zuoshoujiaValue[i];
                    }
                    logDebug("calculateChiCangData1 tempzuixinjia:"
                            + tempZuixinjia + " tempzuoshoujia:"
                            + tempZuoshoujia);
                    double zuixinjia = parseNumber(tempZuixinjia);
                    double zuoshoujia = parseNumber(tempZuoshoujia);
                    logDebug("calculateChiCangData1 zuixinjia:" + zuixinjia
                            + " zuoshoujia:" + zuoshoujia);
                    logDebug("calculateChiCangData1 zuixinjia:" + zuixinjia
                            + " zuoshoujia:" + zuoshoujia);
                    // 昨收价为0，则获取成本价作为昨收价参与运算
                    if (zuoshoujia == 0) {
                        // With no previous close, the cost price stands in, e.g. cost "9.800"
                        // makes the day profit relative to 9.8.
                        String cb = stripCurrency(stockListModel.chenben);
                        zuoshoujia = parseNumber(cb);
                    }
                    // 最新价为0，则直接跳出计算
                    if (zuixinjia == 0) {
                        // A zero latest price stores the raw text as the current price, and the
                        // break skips the remaining models of this row for this call.
                        stockListModel.setXianJia(tempZuixinjia);
                        break;
                    }
                    logDebug("calculateChiCangData2 zuixinjia:" + zuixinjia
                            + " zuoshoujia:" + zuoshoujia);
                    logDebug("calculateChiCangData mRate:" + mRate + "mRateY:"
                            + mRateY + "mPriceUnit:" + mPriceUnit);
                    // 更新 Item
                    boolean isUpdateSuccess = updateStockItem(stockListModel,
                            String.valueOf(zuixinjia), mRate, mPriceUnit);
                    logDebug("calculateChiCangData:isUpdateSuccess:"
                            + isUpdateSuccess);
                    // updateStockItem also returns true when the price text is unchanged, without
                    // rewriting anything; value and old value are then equal, so the difference is
                    // 0, but day profit is still recomputed.
                    if (isUpdateSuccess) {
                        String shizhi = stockListModel.shizhi;
                        String oldshizhi = stockListModel.oldshizhi;
                        // 计算市值差
                        double chazhi = calcDiff(stripCurrency(shizhi),
                                stripCurrency(oldshizhi));
                        // calcDiff already yields 0 when either value is zero or unparsable.
                        if (chazhi != 0) {
                            zongshizhicha = zongshizhicha + (chazhi * mRate);
                        }
                        // 计算今日盈亏
                        double curJryk = calcTodayProfit(stockListModel,
                                drcjModelList, String.valueOf(zuoshoujia), mRate,
                                mRateY);
                        // calcTodayProfit stores zrzc, which percentOf then divides by, so this
                        // order must hold; e.g. a day profit of 500 over zrzc "3100.000" gives
                        // "16.129%".
                        stockListModel.setDryk(formatDecimal(curJryk));
                        // 当日盈亏比
                        stockListModel.setDrykBi(percentOf(stockListModel.zrzc,
                                curJryk));
                        jryk += curJryk;
                        // 把item中的当前数据复制到旧数据里面
                        stockListModel.oldshijia = stockListModel.xianjia;
                        // Copying current into old makes the next refresh scale value and profit
                        // from this refresh's figures instead of an earlier baseline.
                        stockListModel.oldshizhi = stockListModel.shizhi;
                        stockListModel.oldyingkui = stockListModel.yingkui;
                        stockListModel.oldyingkuibi = stockListModel.yingkuibi;
                        logDebug("calculateChiCangData:jryk:" + jryk
                                + " zongshizhicha:" + zongshizhicha);
                    }
                }
            }
        }

        logDebug("calculateChiCangData:end:jryk:" + jryk + "zongchengben:"
                + zongChengben);
        return new ChiCangYingKuiResult(zongshizhicha, jryk, zongChengben, true);
    }

    /**
     * Expects three ';'-separated parts such as "stockCodes=a|b;stockMarkets=c;preStockCodes=d".
     * Any other part count changes nothing. A part that does not split into exactly two pieces on
     * '=' ends the method, and lists replaced by earlier parts stay replaced. Each piece is
     * compared with the three list names, and a match replaces that list with the '|'-separated
     * value. Unknown names are ignored, and a repeated name replaces its list again.
     */
    public static void parseStockConfig(String jsonString) {
        String[] struct = HexinUtils.split(jsonString, ";");
        if (struct == null || struct.length != 3) {
            return;
        }
        for (String line : struct) {
            String[] kv = HexinUtils.split(line, "=");
            if (kv == null || kv.length != 2) {
                return;
            }
            for (String key : kv) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                if ("stockCodes".equals(key)) {
                    splitIntoList(kv[1], stockCodes);
                    continue;
                }
                if ("stockMarkets".equals(key)) {
                    splitIntoList(kv[1], stockMarkets);
                    continue;
                }
                if ("preStockCodes".equals(key)) {
                    splitIntoList(kv[1], preStockCodes);
                    continue;
                }
            }
        }
    }

    /**
     * Clears the target first, so a value that cannot be split leaves the list empty rather than
     * keeping the old entries.
     */
    private static void splitIntoList(String code, List<String> list) {
        list.clear();
        String[] codes = HexinUtils.split(code, "|");
        if (codes != null) {
            list.addAll(Arrays.asList(codes));
        }
    }

    /**
     * A zero or unparsable reference gives "0.00%"; otherwise the ratio has three decimals, e.g.
     * 25 over "500" gives "5.000%".
     */
    public String percentOf(String ref, double curValue) {
        String result = "";
        double refValue = parseNumber(ref);
        if (refValue != 0) {
            result = formatDecimal((curValue) * 100 / refValue) + "%";
        } else {
            result = "0.00%";
        }
        return result;
    }

    /**
     * @param stockListModel
     * @param latestPrice
     * @param mRate
     *            汇率
     * @param mPriceUnit
     *            价格单位
     * @return
     */
    private static boolean updateStockItem(StockListModel stockListModel,
            String latestPrice, double mRate, String mPriceUnit) {
        logDebug("***用于更新每一个stockListModel的item信息 start");
        boolean isUpdateSuccess;
        double mXianjia;
        double mChenben;
        // The old fields are the baseline from the last refresh; oldshijia is the last price
        // written, not the previous close.
        String zuoshoujia = stripCurrency(stockListModel.oldshijia);
        String zuoshizhi = stripCurrency(stockListModel.oldshizhi);
        String zuoyingkui = stripCurrency(stockListModel.oldyingkui);
        String zuoyingkuib = stockListModel.oldyingkuibi;
        String newPrice = stripCurrency(latestPrice);
        String strchengben = stripCurrency(stockListModel.chenben);
        // 价格未变化则无需更新
        if (zuoshoujia == null || zuoshoujia.equals(newPrice)) {
            isUpdateSuccess = true;
        } else {
            mXianjia = parseNumber(newPrice);
            mChenben = parseNumber(strchengben);
            // 更新现价
            stockListModel.setXianJia(mPriceUnit + formatDecimal(mXianjia));
            // 更新成本价
            stockListModel.setChenBen(mPriceUnit + formatDecimal(mChenben));
            // Price and cost have already been rewritten, so a zero price or missing cost still
            // changes those two fields while returning false.
            if (mXianjia == 0 || strchengben == null) {
                isUpdateSuccess = false;
            } else {
                // Worked chain: old value 1000 at old price 10 with new price 11 gives value 1100;
                // old profit 50 then gives profit 150; with an old ratio of "5%", the ratio
                // becomes 150/50*5 = 15.000%.
                String curShiZhi = formatDecimal(calcMarketValue(zuoshizhi,
                        newPrice, zuoshoujia));
                stockListModel.setShiZhi(mPriceUnit + curShiZhi);
                // 计算盈亏
                String curYingKui = formatDecimal(calcYingKui(zuoyingkui,
                        curShiZhi, zuoshizhi));
                stockListModel.setYingKui(mPriceUnit + curYingKui);
                // 计算盈亏比
                double curYingKuiB;
                // With no old profit, the old ratio cannot be scaled, so the ratio is the price
                // change since the last refresh, e.g. 10 to 11 gives 10.000%.
                if (parseNumber(zuoyingkui) == 0) {
                    curYingKuiB = calcChangeRatio(newPrice, zuoshoujia);
                } else {
                    curYingKuiB = calcYingKuiRatio(curYingKui, zuoyingkui,
                            zuoyingkuib);
                }
                stockListModel.setYingKuiBi(formatDecimal(curYingKuiB) + "%");
                logDebug("***用于更新每一个stockListModel的item信息 end");
                isUpdateSuccess = true;
            }
        }
        return isUpdateSuccess;
    }

    /**
     * Applies the price-ratio update from updateStockItem to a table row keyed by numeric field
     * ids, with no currency stripping or unit prefix. It first copies the row's current price,
     * value, profit and ratio into the row's own fields and uses them as the baseline. It rewrites
     * price, cost, value, profit and ratio, and colours the row by the sign of the profit. It
     * returns the change in market value, or 0 when nothing was recalculated.
     */
    public static double updateChicangRow(WeiTuoChicangStockList.StockRow row, String newprice) {
        // 2124:现价 2125:市值 2147:盈亏 3616:盈亏比 2122:成本价
        row.xianjia = row.getValue(2124);
        row.shizhi = row.getValue(2125);
        row.yingkui = row.getValue(2147);
        row.yingkuibi = row.getValue(3616);
        String zuoshoujia = row.xianjia;
        String zuoshizhi = row.shizhi;
        String zuoyingkui = row.yingkui;
        String zuoyingkuib = row.yingkuibi;
        String chengben = row.getValue(2122);
        // A null stored price, or a new price whose text equals the stored price, leaves the row
        // unchanged and returns 0.
        if (zuoshoujia != null && !zuoshoujia.equals(newprice)) {

            double mXianjia = parseNumber(newprice);
            double mChenben = parseNumber(chengben);
            // 更新现价
            row.setValue(2124, formatDecimal(mXianjia));
            row.setValue(2122, formatDecimal(mChenben));
            // A zero new price or a missing cost rewrites only price and cost and returns 0.
            if (mXianjia != 0 && chengben != null) {
                String curShiZhi = formatDecimal(calcMarketValue(zuoshizhi,
                        newprice, zuoshoujia));
                row.setValue(2125, curShiZhi);
                // 计算盈亏
                String curYingKui = formatDecimal(calcYingKui(zuoyingkui,
                        curShiZhi, zuoshizhi));
                row.setValue(2147, curYingKui);
                // 计算盈亏比
                double curYingKuiB;
                if (parseNumber(zuoyingkui) == 0) {
                    curYingKuiB = calcChangeRatio(newprice, zuoshoujia);
                } else {
                    curYingKuiB = calcYingKuiRatio(curYingKui, zuoyingkui,
                            zuoyingkuib);
                }
                row.setValue(3616, formatDecimal(curYingKuiB) + "%");
                // 盈亏为负时使用另一种颜色
                int color = 2131493639;
                // If the profit text cannot be parsed, the default colour is kept.
                try {
                    if (Double.parseDouble(curYingKui) < 0) {
                        color = 2131493605;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                row.applyThemeColor(color);
                return calcDiff(curShiZhi, zuoshizhi);
            }
        }
        return 0;
    }

    /**
     * 计算每一个stockListModel的item的今日盈亏
     * 
     * @param stockListModel
     *            持仓列表的model
     * @param drcjModelList
     *            当日成交
     * @param zuoshoujiaPrice
     *            昨收价
     * @param mRate
     *            汇率
     * @param mRateY
     *            昨收价计算所用汇率
     * @return
     */
    private static double calcTodayProfit(StockListModel stockListModel,
            Vector<DRCJModel> drcjModelList, String zuoshoujiaPrice, double mRate,
            double mRateY) {
        logDebug("***计算每一个stockListModel的item的今日盈亏 start");
        double chiCangRMBDRYK = 0;// 人民币今日盈亏
        // A missing or zero previous close, a null model, an empty code or a null current price
        // returns 0 without setting zrzc.
        String zuoshoujia = stripCurrency(zuoshoujiaPrice);
        double mZuoshoujia = parseNumber(zuoshoujia);
        if (zuoshoujiaPrice == null || mZuoshoujia == 0 || stockListModel == null) {
            return 0;
        }
        String stockCode = stockListModel.stockCode;
        if (TextUtils.isEmpty(stockCode)) {
            return 0;
        }
        // 买入当日
        List<DRCJModel> buyModelList = new ArrayList<DRCJModel>();
        // 卖出当日
        List<DRCJModel> sellModelList = new ArrayList<DRCJModel>();
        int buyNum = 0;// 买入量
        int sellNum = 0;// 卖出量
        // Only trades with this model's code count, kept in vector order; the oversold branch
        // below matches them in that order.
        if (drcjModelList != null) {
            for (DRCJModel model : drcjModelList) {
                if (stockCode.equals(model.stockCode)) {
                    int tempNum = parseShares(model.chengjiaoNum);
                    if (model.isBuy) {
                        buyModelList.add(model);
                        buyNum += tempNum;
                    } else {
                        sellNum += tempNum;
                        sellModelList.add(model);
                    }
                }
            }
        }
        logDebug("***昨天收盘时的持仓");
        // Yesterday's quantity is rebuilt as holding plus sold minus bought, e.g. holding 300
        // after buying 100 and selling nothing gives 200.
        int zuoshouStockNum = parseShares(stockListModel.chicang) + sellNum
                - buyNum;// 昨持仓
        // Yesterday's value at the previous close starts the base; the cost of today's buys is
        // added later, and the result is stored as zrzc.
        double zuoShiZhi = zuoshouStockNum * mZuoshoujia * mRateY;
        String XianJiaStr = stripCurrency(stockListModel.xianjia);
        if (XianJiaStr == null) {
            return 0;
        }
        double mXianjia = parseNumber(XianJiaStr);
        logDebug("***卖出的总量小于昨天的持仓数据" + "sellNum:" + sellNum + "yesterdayNum:"
                + zuoshouStockNum);
        if (sellNum > zuoshouStockNum) {
            // 今日卖出量大于昨日持仓
            logDebug("***卖出的总量大于昨天的持仓数据" + "hkDRYK:" + chiCangRMBDRYK);
            double n_sellMoney = 0;// 成交价
            double n_curNum = 0;// 卖出今日买入部分所得资金
            int n_yestodayNum = 0;// 第n笔卖出中属于昨日持仓的数量
            int n_todaySellNum = 0;// 第n笔卖出中属于今日买入的数量
            int m_todaySellNum = 0;// 卖出的今日买入部分总量
            int m_todayBuyNum = 0;// 第m笔买入中被卖出的数量
            double hkm_buyMoney = 0;// 被卖出的今日买入部分的买入资金
            int strNum = 0;
            int i_sellModelList = 0;
            int s_sellModelList = sellModelList.size();
            logDebug("***查找卖出的第n笔正好将昨天的持仓卖完");
            // Example: 100-80 = 20, then 20-60 = -40, so index 1 is the split sell, with 40 of
            // today's shares and 20 of yesterday's.
            for (int i = 0; i < s_sellModelList; i++) {
                DRCJModel sellModel = sellModelList.get(i);
                strNum = parseShares(sellModel.chengjiaoNum);
                zuoshouStockNum = zuoshouStockNum - strNum;// 昨持仓-卖持仓
                if (zuoshouStockNum <= 0) {
                    // 第n笔卖完昨日持仓，超出部分为卖出的今日买入部分
                    n_todaySellNum = Math.abs(zuoshouStockNum);
                    n_yestodayNum = strNum - n_todaySellNum;
                    i_sellModelList = i;
                    break;
                }
            }
            logDebug("***今日卖出当日买入部分的卖出时所得资金总额" + "todaySellBuyNumInN:" + n_todaySellNum
                    + "yesterdayNumInN:" + n_yestodayNum + "n:" + i_sellModelList);
            // 第n笔及之后的卖出是卖出今天新买入的部分
            for (int i = i_sellModelList; i < s_sellModelList; i++) {
                DRCJModel sellModel = sellModelList.get(i);
                strNum = parseShares(sellModel.chengjiaoNum);
                String the_sellMoney = stripCurrency(sellModel.chengjiaoPrice);
                if (the_sellMoney != null) {
                    n_sellMoney = parseNumber(the_sellMoney);
                    if (i == i_sellModelList) {
                        strNum = n_todaySellNum;// 第n笔只计入卖出今日买入的部分
                    }
                    // The proceeds from today's shares come to 40*12 = 480, and m_todaySellNum
                    // becomes 40.
                    n_curNum += strNum * n_sellMoney * mRate;
                    m_todaySellNum += strNum;
                }
            }

            logDebug("***卖出昨天持仓部分的今日盈亏" + "num:" + strNum + "sellBuyTotalCapital:"
                    + n_curNum + "hkDRYK:" + chiCangRMBDRYK);
            // 第n笔及之前的卖出是卖出昨日持仓的部分
            double sellTodayProfit = 0;// 卖出当日的盈亏
            // Yesterday's shares sold are measured against the previous close: 80*(11-10) +
            // 20*(12-10) = 120; the size check keeps the index inside the list.
            for (int i = 0; i <= i_sellModelList; i++) {
                if (i <= (s_sellModelList - 1)) {
                    DRCJModel sellModel = sellModelList.get(i);
                    strNum = parseShares(sellModel.chengjiaoNum);
                    String the_sellMoney = stripCurrency(sellModel.chengjiaoPrice);
                    if (the_sellMoney != null) {

                        n_sellMoney = parseNumber(the_sellMoney);
                        if (i == i_sellModelList) {
                            strNum = n_yestodayNum;// 第n笔只计入卖出昨日持仓的部分
                        }
                        sellTodayProfit = strNum
                                * (n_sellMoney * mRate - mZuoshoujia * mRateY)
                                + sellTodayProfit;
                    }
                }
            }
            // 找出第m笔刚好将买入的部分卖出
            int i_buyModelList = 0;
            int s_buyModelList = buyModelList.size();
            logDebug("***查找买入的第m笔正好被卖出一部份");
            // Example: 40-100 = -60, so buy index 0 is the split buy, and 40 of its shares were
            // sold again today.
            for (int i = 0; i < s_buyModelList; i++) {
                DRCJModel buyModel = buyModelList.get(i);
                int buyCount = parseShares(buyModel.chengjiaoNum);
                m_todaySellNum = m_todaySellNum - buyCount;
                if (m_todaySellNum <= 0) {
                    m_todayBuyNum = buyCount - Math.abs(m_todaySellNum);
                    i_buyModelList = i;
                    break;
                }
            }
            logDebug("***今日买入并被卖出部分的买入时所用资金总额hkDRYK:" + sellTodayProfit
                    + "m:" + i_buyModelList + "buySize:" + s_buyModelList
                    + "todaySellBuyNumInM:" + m_todayBuyNum);
            // The cost of those sold shares is 40*10.5 = 420; it is also added to the base value.
            for (int j = 0; j <= i_buyModelList; j++) {
                if (j <= (s_buyModelList - 1)) {
                    DRCJModel buyModel = buyModelList.get(j);
                    strNum = parseShares(buyModel.chengjiaoNum);
                    String hk_money = stripCurrency(buyModel.chengjiaoPrice);
                    if (hk_money != null) {

                        double hkn_money = parseNumber(hk_money);
                        if (j == i_buyModelList) {
                            strNum = m_todayBuyNum;
                        }
                        hkm_buyMoney = hkm_buyMoney + strNum
                                * hkn_money * mRate;
                        zuoShiZhi = zuoShiZhi + hkn_money * strNum * mRate;
                    }
                }
            }
            logDebug("***今日买入未卖出部分的今日盈亏" + n_curNum + ":" + hkm_buyMoney);
            // The bought shares still held are valued at the latest price: 60*(12-10.5) = 90,
            // bringing sellTodayProfit to 210.
            for (int j = i_buyModelList; j < s_buyModelList; j++) {
                DRCJModel buyModel = buyModelList.get(j);
                strNum = parseShares(buyModel.chengjiaoNum);
                String hk_money = stripCurrency(buyModel.chengjiaoPrice);
                if (hk_money != null) {

                    double hkn_money = parseNumber(hk_money);
                    if (j == i_buyModelList) {
                        strNum = strNum - m_todayBuyNum;
                    }
                    double n_capitaMoney = hkn_money * strNum;
                    sellTodayProfit = sellTodayProfit + strNum
                            * (mXianjia - hkn_money) * mRate;
                    zuoShiZhi = zuoShiZhi + n_capitaMoney;
                }
            }
            // 210 + (480-420) = 270, which matches the end value 60*12, minus the start value
            // 100*10, plus 1600 in sales, minus 1050 in buys.
            chiCangRMBDRYK = sellTodayProfit + (n_curNum - hkm_buyMoney);
        } else {
            // 标的只有部分或无卖出
            logDebug("***昨天持有今天仍然持有的部分");
            // Without overselling, each share is priced once: shares kept since yesterday gain
            // latest minus close, sells gain their price minus close, and buys gain latest minus
            // their price. E.g. yesterday 200, sold 50@11, latest 12, close 10: 150*2 + 50*1 =
            // 350.
            logDebug("hkDRYK:" + chiCangRMBDRYK + "yesterdayNum:"
                    + zuoshouStockNum + "sellNum:" + sellNum + "xj:" + mXianjia
                    + "zs:" + "mRateY:" + mRateY);
            // 昨天持有今天仍然持有的部分
            chiCangRMBDRYK = chiCangRMBDRYK
                    + (zuoshouStockNum - sellNum)
                    * (mXianjia * mRate - mZuoshoujia * mRateY);
            logDebug("***今天卖出的昨天持有的部分");
            Iterator<DRCJModel> itera = sellModelList.iterator();
            while (itera.hasNext()) {
                DRCJModel sellModel = itera.next();
                int strNum = parseShares(sellModel.chengjiaoNum);
                String hk_money = stripCurrency(sellModel.chengjiaoPrice);
                // 昨天持有今天卖出的部分
                if (hk_money != null) {

                    double hkn_money = parseNumber(hk_money);
                    chiCangRMBDRYK = chiCangRMBDRYK
                            + strNum
                            * (hkn_money * mRate - mZuoshoujia
                                    * mRateY);
                }
            }
            logDebug("***今天买入的部分hkDRYK:" + chiCangRMBDRYK);
            Iterator<DRCJModel> iterab = buyModelList.iterator();
            while (iterab.hasNext()) {
                DRCJModel buyModel = iterab.next();
                int strNum = parseShares(buyModel.chengjiaoNum);
                String hk_money = stripCurrency(buyModel.chengjiaoPrice);
                if (hk_money != null) {
                    double hkn_money = parseNumber(hk_money);
                    // Example: holding 300 after buying 100@11 with no sells gives 200*2 + 100*1 =
                    // 500, and a base of 2000 + 1100 = 3100.
                    zuoShiZhi = strNum * hkn_money * mRate + zuoShiZhi;
                    chiCangRMBDRYK = chiCangRMBDRYK + strNum
                            * (mXianjia - hkn_money) * mRate;
                }
            }
        }
        // zrzc is written only on this path, never by the early returns above.
        stockListModel.setZrzc(formatDecimal(zuoShiZhi));
        logDebug("***计算每一个stockListModel的item的今日盈亏 endhkDRYK:" + chiCangRMBDRYK);
        return chiCangRMBDRYK;
    }

    /**
     * 
     * 计算在全仓卖出并且持仓数据不存在该股票时的当日盈亏
     * 
     * @param stockCode
     *            股票代码
     * @param drcjModelList
     *            全部当日成交的数据
     * @param zuoShouJia
     *            昨收价
     * @param mRate
     *            汇率
     * @return 当前固定返回0
     */
    private static double calcUnheldProfit(String stockCode,
            Vector<DRCJModel> drcjModelList, String zuoShouJia, double mRate,
            double mRateY) {
        logDebug("***计算在全仓卖出并且持仓数据不存在该股票时的当日盈亏***");
        double prevClosePrice = parseNumber(stripCurrency(zuoShouJia));
        if (prevClosePrice == 0 || TextUtils.isEmpty(stockCode)) {
            logDebug("昨收价zuoshoujia" + prevClosePrice);
            return 0;
        }
        int stockNumY = 0;// 昨天持仓
        int buyNum = 0;// 今天买入
        int sellNum = 0;// 今天卖出
        double chengbenSum = 0;// 成本金额
        double sellSum = 0;// 卖出金额
        if (drcjModelList != null) {
            for (DRCJModel model : drcjModelList) {
                if (model == null || !stockCode.equals(model.stockCode)) {
                    continue;
                }
                int count = parseShares(model.chengjiaoNum);
                double price = parseNumber(stripCurrency(model.chengjiaoPrice));
                // Buys lower stockNumY and sells raise it, so it ends as sold minus bought.
                if (model.isBuy) {
                    stockNumY -= count;
                    buyNum += count;
                    if (price != 0) {
                        chengbenSum += count * price * mRate;
                    }
                } else {
                    stockNumY += count;
                    sellNum += count;
                    if (price != 0) {
                        sellSum += count * price * mRate;
                    }
                }
            }
        }
        logDebug("昨日持仓数量stockNumY:" + stockNumY + ", 今日买入数量buyNum" + buyNum
                + ",今日卖出数量sellNum" + sellNum);
        return 0;
    }

    /**
     * 计算每一个stockListModel的item的成本
     * 
     * @param stockListModel
     *            持仓列表的model
     * @param mRate
     *            汇率
     * @return
     */
    private static double calcHoldingCost(StockListModel stockListModel,
            double mRate) {
        logDebug("***计算每一个stockListModel的item的成本 start");
        // Example: "HK$10" with 200 shares at rate 0.7895 gives 1579.0; an unparsable price or
        // count gives 0.
        String chengbenPriceStr = stripCurrency(stockListModel.chenben);
        double chenbenPriceDouble = parseNumber(chengbenPriceStr);
        double chiCang = parseShares(stockListModel.chicang);// 持仓
        double chengben = chenbenPriceDouble * chiCang * mRate;
        logDebug("***计算每一个stockListModel的item的成本 end");
        return chengben;
    }

    /**
     * 判断是否在当日成交里面存在该支股票
     * 
     * @param tempCode
     * @param drcjModelList
     * @return
     */
    private static boolean hasTradeToday(String tempCode,
            Vector<DRCJModel> drcjModelList) {
        logDebug("***判断是否在当日成交里面存在该支股票***");
        // Empty code or null list gives false; null trades are skipped and the scan stops at the
        // first match.
        if (TextUtils.isEmpty(tempCode) || drcjModelList == null) {
            return false;
        }
        for (DRCJModel model : drcjModelList) {
            if (model != null && tempCode.equals(model.stockCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 去除币种标识字符
     * 
     * @param input
     * @return
     */
    private static String stripCurrency(String input) {
        // Removes every occurrence of each marker, e.g. "HK$12.5" becomes "12.5"; null and empty
        // input come back as given.
        if (!TextUtils.isEmpty(input)) {
            input = input.replace("RMB", "").replace("US", "")
                    .replace("HK", "").replace("$", "");
        }
        return input;
    }

    /**
     * getPriceType returns only HK, US or RMB, all present in the map, so this lookup always
     * returns a rate.
     */
    private static PriceRate getPriceRateByPrice(String chenbenPrice) {
        String priceType = getPriceType(chenbenPrice);
        logDebug("getPriceRateByPrice priceType:" + priceType);
        return getPriceRateByType(priceType);
    }

    /**
     * An empty type falls back to RMB; a name missing from the map gives null.
     */
    private static PriceRate getPriceRateByType(String priceType) {
        if (TextUtils.isEmpty(priceType)) {
            return priceRateMap.get("RMB");
        }
        return priceRateMap.get(priceType);
    }

    /**
     * 根据成本价中的币种标识获取价格类型：HK、US，其余为RMB
     * 
     * @param chenbenPrice
     * @return
     */
    private static String getPriceType(String chenbenPrice) {

        // "HK" is tested first, so text containing both markers counts as HK.
        if (!TextUtils.isEmpty(chenbenPrice)) {
            if (chenbenPrice.contains("HK")) {
                return "HK";
            } else if (chenbenPrice.contains("US")) {
                return "US";
            }
        }
        return "RMB";
    }

    /**
     * 按最新价与昨收价的比例换算市值
     * 
     * @param zuoshizhi
     * @param zuixinjia
     * @param zuoshoujia
     * @return double
     */
    private static double calcMarketValue(String zuoshizhi, String zuixinjia,
            String zuoshoujia) {
        // Example: old value 1000, new price 11, old price 10 gives 1100; any zero or unparsable
        // input returns the old value unchanged.
        double mZuoshizhi = parseNumber(zuoshizhi);
        double mZuixinjia = parseNumber(zuixinjia);
        double mZuoshoujia = parseNumber(zuoshoujia);
        double refValue;
        if (mZuoshizhi == 0 || mZuixinjia == 0 || mZuoshoujia == 0) {
            refValue = mZuoshizhi;
        } else {
            refValue = mZuoshizhi * mZuixinjia * 1000 / mZuoshoujia / 1000;
        }
        return refValue;
    }

    /**
     * 盈亏 = 旧盈亏 + 最新市值 - 旧市值
     * 
     * @param zuoyingkui
     *            旧盈亏
     * @param zuixinshizhi
     *            最新市值
     * @param zuoshizhi
     *            旧市值
     * @return
     */
    private static double calcYingKui(String zuoyingkui, String zuixinshizhi,
            String zuoshizhi) {
        // 各值放大一千倍运算，结果再缩小一千倍
        return (parseNumber(zuoyingkui) * 1000
                + parseNumber(zuixinshizhi) * 1000 - parseNumber(zuoshizhi)
                * 1000) / 1000;
    }

    /**
     * 盈亏比 = 新盈亏 / 旧盈亏 * 旧盈亏比
     * 
     * @param newyingkui
     *            新盈亏
     * @param oldyingkui
     *            旧盈亏
     * @param oldyingkuib
     *            旧盈亏比
     * @return
     */
    public static double calcYingKuiRatio(String newyingkui, String oldyingkui,
            String oldyingkuib) {
        logDebug("getYingKuiB:" + "newyingkui:" + newyingkui + " oldyingkui:"
                + oldyingkui + " oldyingkuib:" + oldyingkuib);
        double nyk = parseNumber(newyingkui);
        double oyk = parseNumber(oldyingkui);
        // A trailing percent sign is removed before parsing, so "5.000%" reads as 5.
        oldyingkuib = oldyingkuib != null ? oldyingkuib.replace("%", "")
                : oldyingkuib;
        double oykb = parseNumber(oldyingkuib);
        logDebug("getYingKuiB:" + "nyk:" + nyk + " oyk:" + oyk + " oykb:"
                + oykb);
        logDebug("getYingKuiB:" + "double:" + (nyk / oyk * oykb));
        logDebug("getYingKuiB:" + formatDecimal(nyk / oyk * oykb));
        // Example: 150/50 * 5 = 15; callers here only use this when the old profit is non-zero.
        return (nyk * 1000) / (oyk * 1000) * (oykb * 10) / 10;
    }

    /**
     * 变化率=(最新价-昨收)÷昨收*100%
     * 
     * @param zuixinjia
     * @param zuoshoujia
     * @return
     */
    public static double calcChangeRatio(String zuixinjia, String zuoshoujia) {
        double mZuixinjia = parseNumber(zuixinjia);
        double mZuoshoujia = parseNumber(zuoshoujia);
        // Example: 11 against 10 gives 10; a zero or unparsable close gives 0.
        if (mZuoshoujia == 0) {
            return 0;
        }
        return ((mZuixinjia * 1000) - (mZuoshoujia * 1000))
                / (mZuoshoujia * 1000) * 100;
    }

    /**
     * 计算市值差
     * 
     * @param curValue
     * @param ref
     * @return
     */
    private static double calcDiff(String curValue, String ref) {
        double mcurValue = parseNumber(curValue);
        double mRef = parseNumber(ref);
        // A zero on either side yields 0 rather than the difference, e.g. 1100 against 1000 gives
        // 100 but 0 against 1000 gives 0.
        if (mcurValue == 0 || mRef == 0) {
            return 0;
        }
        return ((mcurValue) * 1000 - (mRef * 1000)) / 1000;
    }

    /**
     * 判断是否可用于计算的个股
     * 
     * @param code
     * @return
     */
    private static boolean isTradable(String code, boolean isSpecialCare) {
        // Unless isSpecialCare is set, excluded when the code equals a stockCodes entry or starts
        // with a preStockCodes entry. An empty code is never tradable.
        if (!TextUtils.isEmpty(code)) {
            if (isSpecialCare) {
                return true;
            }
            for (String exceptCode : stockCodes) {
                if (code.equals(exceptCode)) {
                    return false;
                }
            }
            for (String exceptCode : preStockCodes) {
                if (code.startsWith(exceptCode)) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断是否可用于计算的个股
     * 
     * @param market
     * @return
     */
    public static boolean isExcludedMarket(String market) {
        // Returns true for a non-empty market not in stockMarkets, and false for a listed or empty
        // one; with the defaults, "18" gives false.
        if (!TextUtils.isEmpty(market)) {
            for (String exceptCode : stockMarkets) {
                if (market.equals(exceptCode)) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 把以字符串为表达形式的数字转换成合法数值小数
     * 
     * @param string
     * @return
     */
    private static double parseNumber(String string) {
        double number = 0;
        // Zero is returned both for the value 0 and for text the numeric check or the parse
        // rejects, so callers treat unparsable as zero.
        if (HexinUtils.isNumerical(string)) {
            try {
                number = Double.parseDouble(string);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return number;
    }

    /**
     * 把以字符串为表达形式的数字转换成合法数值整数
     * 
     * @param string
     * @return
     */
    private static int parseShares(String string) {
        int number = 0;
        if (HexinUtils.isNumerical(string)) {
            try {
                // The fraction is cut off before integer parsing, e.g. "300.00" gives 300 and
                // "-5.9" gives -5.
                int index = string.indexOf(".");
                if (index != -1 && index < string.length()) {
                    string = string.substring(0, index);
                }
                number = Integer.valueOf(string);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return number;
    }

    /**
     * Formats with three decimals using DecimalFormat's default half-even rounding, e.g. 1.5 gives
     * "1.500".
     */
    private static String formatDecimal(double source) {
        return decimalFormat.format(source);
    }

    private static void logDebug(String msg) {
        LogUtils.logDebug("WeiTuoCalculateUtil", msg);
    }

    /**
     * 获取stockListModelFromList中股票代码相同且需要刷新行情的stockListModel
     * 
     * @param stockCode1
     *            股票代码
     * @param stockListModelFromList
     *            被取样的list
     * @return
     */
    public static ArrayList<StockListModel> getStocksNeedRefresh(
            String stockCode1,
            ArrayList<StockListModel> stockListModelFromList) {
        // A null list gives an empty result; TextUtils.equals lets a null code match models whose
        // code is null.
        ArrayList<StockListModel> needRefreshStocks = new ArrayList<StockListModel>();
        if (null != stockListModelFromList) {
            for (StockListModel m : stockListModelFromList) {
                if (TextUtils.equals(m.stockCode, stockCode1)
                        && m.needRefreshHQData()) {
                    needRefreshStocks.add(m);
                }
            }
        }
        return needRefreshStocks;
    }

    /**
     * Every model of the list whose code is stockCode, in list order; an empty list when none
     * matches or the list is null.
     */
    public static ArrayList<StockListModel> getModelsByCode(String stockCode,
            ArrayList<StockListModel> stockListModelFromList) {
        ArrayList<StockListModel> models = new ArrayList<StockListModel>();
        if (null != stockListModelFromList) {
            for (StockListModel m : stockListModelFromList) {
                if (m != null && TextUtils.equals(m.stockCode, stockCode)) {
                    models.add(m);
                }
            }
        }
        return models;
    }

    /**
     * Collects models of the list whose space-free name equals the normalized row name and whose
     * code equals the row code, keeping only those whose needRefreshHQData is true, in list order.
     */
    private static ArrayList<StockListModel> getMatchingStocks(
            String stockName1, String stockCode1,
            ArrayList<StockListModel> stockListModelFromList) {
        ArrayList<StockListModel> stockList = new ArrayList<StockListModel>();
        if (null != stockListModelFromList) {
            for (StockListModel m : stockListModelFromList) {
                // Removes spaces from each visited model's stored name in place, on the caller's
                // list, whether or not the model matches.
                m.stockname = m.stockname.replaceAll(" ", "");
                if (TextUtils.equals(m.stockname,
                        normalizeStockName(stockName1))
                        && TextUtils.equals(m.stockCode, stockCode1)
                        && m.needRefreshHQData()) {
                    stockList.add(m);
                }
            }
        }
        return stockList;
    }

    /**
     * Trims, passes through StringUtils.ToFWC, then removes spaces; null or empty input gives "",
     * which only matches models whose stored name is empty.
     */
    private static String normalizeStockName(String stockName) {
        if (!TextUtils.isEmpty(stockName)) {
            stockName = stockName.trim();
            stockName = StringUtils.ToFWC(stockName);
            stockName = stockName.replaceAll(" ", "");
            return stockName;
        }
        return "";
    }

    /**
     * Holds one currency's rate for current amounts, its rate for previous-close amounts, and the
     * prefix used when rewriting prices.
     */
    static class PriceRate {
        public double rate;

        public double rateY;// 按昨收价计算时所用的汇率

        public String unit;

        PriceRate(double rate, double rateY, String unit) {
            this.rate = rate;
            this.rateY = rateY;
            this.unit = unit;
        }

        PriceRate() {
        }
    }
}
