package unnamed;

import android.text.TextUtils;

import com.evtanix.android.weituo.WeiTuoCalculateUtil;
import com.evtanix.plugininterface.ChiCangYingKuiResult;
import com.evtanix.plugininterface.DRCJModel;
import com.evtanix.plugininterface.StockListModel;
import com.evtanix.util.HexinUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 交易计算工具类
 */
public class PositionProfitCalculator {

    /**
     * Rate converts the current price and trade prices; rateY converts the previous close in
     * calculateTodayProfit. priceRateMap copies these values when the class loads, so assigning
     * new values here later does not change the rates the calculations use.
     */
    public static double hkRate = 0.7895;
    public static double hkRateY = 0.7895;
    public static double usRate = 6.1903;
    public static double usRateY = 6.1903;

    /**
     * The map copies these units at class load; rmbUnit is also read live as
     * calculateChiCangData's default when no rate entry is found.
     */
    public static String rmbUnit = "";
    public static String hkUnit = "HK$";

    /**
     * Three decimals for prices, profits and ratios, e.g. formatPrice(2.5) gives "2.500";
     * rateFormat keeps two.
     */
    private final static DecimalFormat priceFormat = new DecimalFormat(
            "#0.000");
    private final static DecimalFormat rateFormat = new DecimalFormat("#0.00");
    /**
     * Keyed by the type strings getPriceType returns; "RMB" keeps both rates at 1, so its amounts
     * are not converted.
     */
    private static Map<String, PriceRate> priceRateMap = new HashMap<String, PriceRate>();

    static {
        priceRateMap.put("RMB", new PriceRate(1, 1, rmbUnit));
        priceRateMap.put("HK", new PriceRate(hkRate, hkRateY, hkUnit));
        priceRateMap.put("US", new PriceRate(usRate, usRateY, "$"));
    }

    /**
     * 计算持仓列表的当日盈亏和总成本
     */
    public static ChiCangYingKuiResult calculateChiCangData(String[] stockCodeArray, String[] zuixinjias,
            String[] zuoshoujias, ArrayList<StockListModel> data, Vector<DRCJModel> drcjDataList,
            int listSize, boolean addToRemoteEntrust) {
        logDebug("calculateChiCangData start");
        double jryk = 0;
        double zongchengben = 0;

        // Any null array or list, or a non-positive listSize, yields an all-zero result whose flag
        // is still true; only the length mismatch below returns false.
        if ((stockCodeArray != null) && (zuixinjias != null) && zuoshoujias != null && data != null && listSize > 0) {
            int length_code = stockCodeArray.length;
            int length_zuixin = zuixinjias.length;
            int length_zuoshou = zuoshoujias.length;
            logDebug("length_code:" + length_code + "length_zuixin:" +
                    length_zuixin + "length_zuoshou:" + length_zuoshou + "totalrow:" + listSize);
            // All three arrays must have exactly listSize entries, because index i of each
            // describes the same code.
            if (listSize > 0 && length_code == listSize && length_zuixin == listSize && length_zuoshou == listSize) {
                for (int index = 0; index < listSize; index++) {
                    logDebug("calculateChiCangData index:" + index);
                    String code = stockCodeArray[index];
                    // Empty codes and the two codes isValidStockCode rejects are skipped without
                    // touching any model.
                    if (TextUtils.isEmpty(code) || !isValidStockCode(code))
                        continue;

                    // Several models may be returned for one code; each gets the same prices from
                    // index i.
                    ArrayList<StockListModel> stocks = WeiTuoCalculateUtil.getStocksNeedRefresh(code, data);
                    if (stocks.isEmpty()) {
                        continue;
                    }
                    for (StockListModel stock : stocks) {
                        if (stock.chenben == null) {
                            logDebug("stockListModel.chengben is null or nil");
                            continue;
                        }
                        // Defaults for when getPriceRate finds no entry: no conversion and the RMB
                        // unit.
                        double mRate = 1.0;
                        String mPriceUnit = rmbUnit;
                        double mRateY = 1.0;
                        PriceRate rate = getPriceRate(stock.chenben);
                        if (rate != null) {
                            mRate = rate.rate;
                            mRateY = rate.rateY;
                            mPriceUnit = rate.priceUnit;
                        }
                        String tempzuixinjia = zuixinjias[index];
                        String tempzuoshoujia = zuoshoujias[index];
                        logDebug("calculateChiCangData1 tempzuixinjia:" + tempzuixinjia + " tempzuoshoujia:" + tempzuoshoujia);
                        double zuixinjia = toDouble(tempzuixinjia);
                        double zuoshoujia = toDouble(tempzuoshoujia);
                        logDebug("calculateChiCangData1 zuixinjia:" + zuixinjia + " zuoshoujia:" + zuoshoujia);
                        // Fallbacks for missing quotes: a zero previous close takes the model's
                        // cost, and a zero latest price takes the model's xianjia, then the
                        // previous close. E.g. zuixinjia "0" with xianjia "HK$12.30" gives 12.3.
                        if (zuoshoujia == 0) {
                            zuoshoujia = toDouble(stripCurrencyPrefix(stock.chenben));
                        }
                        if (zuixinjia == 0) {
                            zuixinjia = toDouble(stripCurrencyPrefix(stock.xianjia));
                        }
                        if (zuixinjia == 0) {
                            zuixinjia = toDouble(stripCurrencyPrefix(String.valueOf(zuoshoujia)));
                        }

                        logDebug("calculateChiCangData2 zuixinjia:" + zuixinjia + " zuoshoujia:" + zuoshoujia);
                        logDebug("calculateChiCangData mRate:" + mRate + "mRateY:" + mRateY + "mPriceUnit:" + mPriceUnit);
                        // The price goes in as a string so updateStockItem strips and parses it
                        // like stored values. Its result gates all further work on this model, so
                        // a zero price or zero cost leaves dryk as it was.
                        boolean isUpdateSuccess = updateStockItem(stock, String.valueOf(zuixinjia), mRate, mPriceUnit);
                        logDebug("calculateChiCangData:isUpdateSuccess:" + isUpdateSuccess);
                        if (isUpdateSuccess) {
                            // Cost is summed only when addToRemoteEntrust is set, and a negative
                            // cost, which a negative quantity would produce, is left out.
                            if (addToRemoteEntrust) {
                                double chengben = calculateCost(stock, mRate);
                                if (chengben >= 0) {
                                    zongchengben += chengben;
                                }
                            }
                            // This must run before setDrykBi, because calculateTodayProfit writes
                            // zrzc, which is the ratio base read on the next lines. The previous
                            // close passed here is the value chosen above, so a cost fallback also
                            // drives today's profit.
                            double drykTemp = calculateTodayProfit(stock, drcjDataList, String.valueOf(zuoshoujia), mRate,
                                    mRateY);
                            jryk += drykTemp;
                            stock.setDryk(formatPrice(drykTemp));
                            stock.setDrykBi(formatProfitRatio(stock.zrzc, drykTemp));
                            logDebug("calculateChiCangData:jryk:" + jryk + " zongshizhicha:" + 0.0);
                        }
                    }
                }
                logDebug("calculateChiCangData:end:jryk:" + jryk + "zongchengben:" + 0.0);
                // The first constructor argument is always 0 on every path; jryk and zongchengben
                // carry the sums.
                return new ChiCangYingKuiResult(0, jryk, zongchengben, true);
            } else {
                logDebug("calculateChiCangData:数据不合法");
                return new ChiCangYingKuiResult(0, 0, 0, false);
            }
        } else {
            logDebug("calculateChiCangData false, zongshizhicha,jryk");
            return new ChiCangYingKuiResult(0, 0, 0, true);
        }
    }

    /**
     * 计算当日盈亏比的值
     *
     * @param jysz 用于计算的基准市值
     * @param dryk 当日盈亏
     * @return 返回当日盈亏比
     */
    public static String formatProfitRatio(String jysz, double dryk) {
        // Gives dryk as a percentage of jysz with three decimals, e.g. jysz "5000" and dryk 150
        // give "3.000%". A zero or unreadable base returns "0.00%" instead of dividing by zero.
        double indexJysz = toDouble(jysz);
        if (indexJysz != 0) {
            return formatPrice(dryk * 100 / indexJysz) + "%";
        }
        return "0.00%";
    }

    /**
     * 用于更新每一个stockListModel的item信息
     * 
     * @param stockListModel
     *            要更新的StockListModel
     * @return 返回的boolean值为true表示更新成功。
     */
    private static boolean updateStockItem(StockListModel stockListModel, String zuixinjia,
            double mRate, String mPriceUnit) {
        logDebug("***用于更新每一个stockListModel的item信息 start");
        boolean isUpdateSuccess = false;
        // Both prices lose their markers before parsing, and toInt truncates chicang to a whole
        // number.
        String letter = stripCurrencyPrefix(zuixinjia);
        String mchenben = stripCurrencyPrefix(stockListModel.chenben);
        double xjia = toDouble(letter);
        double chicheng_value = toDouble(mchenben);
        int chiCheng = toInt(stockListModel.chicang);
        stockListModel.setXianJia(mPriceUnit + formatPrice(xjia));
        stockListModel.setChenBen(mPriceUnit + formatPrice(chicheng_value));
        // Needs a nonzero price and cost; otherwise only the price and cost strings are rewritten
        // and false is returned. Example: chicang "100", price 12, cost 10, rate 1, unit "" gives
        // shizhi "1200.000", yingkui "200.000" and yingkuibi "20.000%"; the ratio is not scaled by
        // the rate.
        if (xjia != 0 && chicheng_value != 0) {
            stockListModel.setShiZhi(mPriceUnit + formatPrice(chiCheng * xjia * mRate));
            stockListModel.setYingKui(mPriceUnit + formatPrice(chiCheng * (xjia - chicheng_value) * mRate));
            stockListModel.setYingKuiBi(formatPrice((xjia - chicheng_value) * 100d / chicheng_value) + "%");
            logDebug("***用于更新每一个stockListModel的item信息 end");
            isUpdateSuccess = true;
        }
        return isUpdateSuccess;
    }

    /**
     * 计算每一个stockListModel的item的今日盈亏
     * 
     * @param stockListModel
     *            要计算的StockListModel
     * @param drcjDataList
     *            当日成交所有记录
     */
    private static double calculateTodayProfit(StockListModel stockListModel,
            Vector<DRCJModel> drcjDataList, String zuoshoujia, double mRate, double mRateY) {
        logDebug("***计算每一个stockListModel的item的今日盈亏 start");
        // Returns 0 and leaves zrzc untouched when the previous close is null, zero or unreadable,
        // or when the model or its stockCode is missing.
        double zuoshoujiaValue = toDouble(stripCurrencyPrefix(zuoshoujia));
        if(zuoshoujia == null || zuoshoujiaValue == 0 || stockListModel == null){
            return 0;
        }
        String stockCode = stockListModel.stockCode;
        if (TextUtils.isEmpty(stockCode)) {
            return 0;
        }
        double hkDRYK = 0;
        double zs = 0d;
        // Today's trades for this code, split by direction and kept in drcjDataList order; that
        // order decides which sells and buys count first in the oversold branch.
        List<DRCJModel> buyList = new ArrayList<DRCJModel>(); // 买入记录
        List<DRCJModel> sellList = new ArrayList<DRCJModel>(); // 卖出记录
        int buyNum = 0;
        int sellNum = 0;
        if (drcjDataList != null) {
            for (DRCJModel drcjModel : drcjDataList) {
                if (stockCode.equals(drcjModel.stockCode)) {
                    int nums = toInt(drcjModel.chengjiaoNum);
                    if (drcjModel.isBuy) {
                        buyList.add(drcjModel);
                        buyNum += nums;
                    } else {
                        sellNum += nums;
                        sellList.add(drcjModel);
                    }
                }
            }
        }
        // Yesterday's holding is rebuilt as current chicang plus today's sells minus today's buys,
        // e.g. 50 + 200 - 150 = 100. zs starts as that holding times the previous close times
        // rateY and later adds the cost of today's buys.
        logDebug("***昨天收盘时的持仓");
        // 昨天收盘时的持仓
        int yesterdayNum = toInt(stockListModel.chicang)
                + sellNum - buyNum;
        zs = zs + yesterdayNum * zuoshoujiaValue * mRateY;

        // A null current price returns 0 here without writing zrzc; an empty one parses to 0.
        String xianjia = stripCurrencyPrefix(stockListModel.xianjia);
        if (xianjia == null) {
            return 0;
        }
        double xj = toDouble(xianjia);

        logDebug("***卖出的总量小于昨天的持仓数据sellNum:" + sellNum
                + "yesterdayNum:" + yesterdayNum);
        // When sells do not exceed yesterday's holding, every sell is priced against the previous
        // close and every buy counts as still held. Example with rates 1, close 10 and price 11:
        // chicang 300 after buying 100 at 10.5 with no sells gives 200 * 1 + 100 * 0.5 = 250 and
        // zs = 2000 + 1050 = 3050.
        if (sellNum <= yesterdayNum) {
            // 昨天持有今天仍然持有的部分
            logDebug("***昨天持有今天仍然持有的部分");
            logDebug("hkDRYK:" + hkDRYK + "yesterdayNum:" + yesterdayNum
                    + "sellNum:" + sellNum + "xj:" + xj + "zs:mRateY:" + mRateY);
            logDebug("***今天卖出的昨天持有的部分");
            hkDRYK = hkDRYK + (yesterdayNum - sellNum) * (xj * mRate - zuoshoujiaValue * mRateY);
            for (DRCJModel sellModel : sellList) {
                int sellModelNum = toInt(sellModel.chengjiaoNum);
                String sellTemp = stripCurrencyPrefix(sellModel.chengjiaoPrice);
                if (sellTemp != null) {
                    hkDRYK = hkDRYK + sellModelNum
                            * (toDouble(sellTemp) * mRate - zuoshoujiaValue * mRateY);
                }
            }
            logDebug("***今天买入的部分hkDRYK:" + hkDRYK);
            // 买入未卖出部分的今日盈亏
            for (DRCJModel buyModel : buyList) {
                int buyModelNum = toInt(buyModel.chengjiaoNum);
                String buyTemp = stripCurrencyPrefix(buyModel.chengjiaoPrice);
                if (buyTemp != null) {
                    double buyPriceTemp = toDouble(buyTemp);
                    hkDRYK = hkDRYK + buyModelNum * (xj - buyPriceTemp) * mRate;
                    zs = zs + buyPriceTemp * buyModelNum * mRate;
                }
            }

        } else {
            // 卖出的总量大于昨天的持仓
            logDebug("***卖出的总量大于昨天的持仓数据hkDRYK:" + hkDRYK);
            // Otherwise part of the sells came out of today's buys. Example with rates 1, close 10
            // and price 11: chicang 50, one buy of 150 at 10.2, then sells of 80 at 10.5 and 120
            // at 10.8, so yesterday held 100.
            double sellBuyTotalCapital = 0.0d;// 今日卖出当日买入部分的卖出所得资金总额
            double buyTotalCapital = 0.0d;// 今日买入并被卖出部分的买入所用资金总额
            int todaySellBuyNumInN = 0;
            int yesterdayNumInN = 0;
            int todaySellBuyTotalNum = 0;
            int sellSize = sellList.size();
            int num = 0;
            logDebug("***查找卖出的第n笔正好将昨天的持仓卖完");
            // Finds the sell n that uses up yesterday's holding and splits it. In the example 100
            // - 80 = 20, then 20 - 120 = -100, so n = 1, with 20 from yesterday and 100 from
            // today's buys.
            int n = 0;
            for (; n < sellSize; n++) {
                DRCJModel sellModelInN = sellList.get(n);
                num = toInt(sellModelInN.chengjiaoNum);
                yesterdayNum = yesterdayNum - num;
                if (yesterdayNum <= 0) {
                    todaySellBuyNumInN = Math.abs(yesterdayNum);// 第n笔中卖出当日买入部分的数量
                    yesterdayNumInN = num - todaySellBuyNumInN;// 第n笔中卖出昨天持仓部分的数量
                    break;
                }
            }
            // Resetting n keeps the later index loops in range when no sell uses up the holding,
            // such as an empty sell list; the size guards below cover the same case.
            if (n >= sellSize) {
                n = 0;
            }
            logDebug("***今日卖出当日买入部分的卖出时所得资金总额todaySellBuyNumInN:"
                    + todaySellBuyNumInN + "yesterdayNumInN:"
                    + yesterdayNumInN + "n:" + n);
            // Sale proceeds of the part sold out of today's buys: only the split share of sell n,
            // then every later sell. The example gives 100 * 10.8 = 1080 and a count of 100.
            for (int i = n; i < sellSize; i++) {
                DRCJModel buyModel2 = sellList.get(i);
                num = toInt(buyModel2.chengjiaoNum);
                String buyTemp2 = stripCurrencyPrefix(buyModel2.chengjiaoPrice);
                if (buyTemp2 != null) {
                    double buyPriceTemp2 = toDouble(buyTemp2);
                    if (i == n) {
                        num = todaySellBuyNumInN;
                    }
                    sellBuyTotalCapital = sellBuyTotalCapital + num
                            * buyPriceTemp2 * mRate;
                    todaySellBuyTotalNum = todaySellBuyTotalNum + num;
                }
            }
            logDebug("***卖出昨天持仓部分的今日盈亏num:" + num + "sellBuyTotalCapital:"
                    + sellBuyTotalCapital + "hkDRYK:" + hkDRYK);
            // Sells up to n, with only the yesterday share of sell n, are priced against the
            // previous close: 80 * 0.5 + 20 * 0.8 = 56 in the example.
            for (int i = 0; i <= n; i++) {
                if (i <= sellList.size() - 1) {
                    DRCJModel buyModel = sellList.get(i);
                    int nums = toInt(buyModel.chengjiaoNum);
                    String buyTemp = stripCurrencyPrefix(buyModel.chengjiaoPrice);
                    if (buyTemp != null) {
                        double buyPriceTemp = toDouble(buyTemp);
                        if (i == n) {
                            nums = yesterdayNumInN;

                        }
                        hkDRYK += nums * (buyPriceTemp * mRate - zuoshoujiaValue * mRateY);
                    }
                }
            }

            logDebug("***查找买入的第m笔正好被卖出一部份");
            // Matches the round-trip count against buys in order to find buy m, the one only
            // partly sold; here 100 - 150 = -50, so m = 0 with 100 of its 150 sold. If the buys
            // never cover the count, m and its sold share reset to 0, so every buy is then counted
            // as still held.
            int todaySellBuyNumInM = 0;
            int m = 0;
            for (; m < buyList.size(); m++) {
                DRCJModel buyModelInM = buyList.get(m);
                int tempBuyNum = toInt(buyModelInM.chengjiaoNum);
                todaySellBuyTotalNum = todaySellBuyTotalNum - tempBuyNum;
                if (todaySellBuyTotalNum <= 0) {
                    todaySellBuyNumInM = tempBuyNum - Math.abs(todaySellBuyTotalNum);
                    break;
                }
            }
            if (m >= buyList.size()) {
                m = 0;
                todaySellBuyNumInM = 0;
            }

            logDebug("***今日买入并被卖出部分的买入时所用资金总额hkDRYK:" + hkDRYK
                    + "m:" + m + "buySize:" + buyList.size()
                    + "todaySellBuyNumInM:" + todaySellBuyNumInM);
            // Purchase cost of the sold share of buys up to m, also added to zs: 100 * 10.2 = 1020
            // in the example.
            for (int i = 0; i <= m; i++) {
                if (i <= buyList.size() - 1) {
                    DRCJModel buyModel2 = buyList.get(i);
                    int nums = toInt(buyModel2.chengjiaoNum);
                    String buyTemp2 = stripCurrencyPrefix(buyModel2.chengjiaoPrice);
                    if (buyTemp2 != null) {
                        double buyPriceTemp2 = toDouble(buyTemp2);
                        if (i == m) {
                            nums = todaySellBuyNumInM;
                        }
                        buyTotalCapital = buyTotalCapital + nums
                                * buyPriceTemp2 * mRate;
                        zs = zs + buyPriceTemp2 * nums * mRate;
                    }

                }
            }
            logDebug("***今日买入未卖出部分的今日盈亏"
                    + sellBuyTotalCapital + ":"
                    + buyTotalCapital);
            // Unsold buys from m on earn the move to the current price and add their cost to zs:
            // 50 * 0.8 = 40, leaving zs = 1000 + 1020 + 510 = 2530.
            for (int i = m; i < buyList.size(); i++) {
                DRCJModel buyModel = buyList.get(i);
                int nums = toInt(buyModel.chengjiaoNum);
                String buyTemp = stripCurrencyPrefix(buyModel.chengjiaoPrice);
                if (buyTemp == null) {
                    continue;
                }

                if (i == m) {
                    nums = nums - todaySellBuyNumInM;
                }
                double buyPriceTemp = toDouble(buyTemp);
                hkDRYK += nums * (xj - buyPriceTemp) * mRate;
                zs = zs + buyPriceTemp * nums * mRate;
            }
            // Adds the round-trip gain, proceeds minus cost, giving 56 + 40 + 60 = 156 for the
            // example.
            hkDRYK = hkDRYK + (sellBuyTotalCapital - buyTotalCapital);
        }
        // zrzc is written only when the method reaches this point, and calculateChiCangData uses
        // it as the base for formatProfitRatio.
        stockListModel.setZrzc(formatPrice(zs));
        logDebug("***计算每一个stockListModel的item的今日盈亏 endhkDRYK:" + hkDRYK);
        return hkDRYK;
    }

    /**
     * 计算每一个stockListModel的item的成本
     * 
     * @param stockListModel
     *            要计算的StockListModel
     * @return 返回成本值
     */
    private static double calculateCost(StockListModel stockListModel, double mRate) {
        // Cost is stripped cost price times whole-number quantity times rate, e.g. chenben
        // "10.000" with chicang "100" and rate 1 gives 1000; a null model gives 0.
        if (stockListModel == null) {
            return 0;
        } else {
            logDebug("***计算每一个stockListModel的item的成本 start");
            double chengbenjiazhi = toDouble(stripCurrencyPrefix(stockListModel.chenben));
            int chiCheng = toInt(stockListModel.chicang);
            double mchengben = chengbenjiazhi * chiCheng * mRate;
            logDebug("***计算每一个stockListModel的item的成本 end");
            return mchengben;
        }
    }

    public static double calculateAdjustedPrice(double zuixinjia,
            double chicangchengbende, double zuoshoujia) {
        // A zero in any input returns 0; otherwise the result is zuixinjia minus chicangchengbende
        // plus zuoshoujia, e.g. 12 - 10 + 11 = 13.
        if (zuixinjia == 0 || chicangchengbende == 0 || zuoshoujia == 0) {
            return 0;
        }
        double xinjiuzhengghe = zuixinjia - chicangchengbende + zuoshoujia;
        return xinjiuzhengghe;
    }

    /**
     * 计算收益率
     */
    public static String calculateReturnRate(double adjustedPrice, double zuixinjia) {
        String shouyiv = "--";
        // Returns "--" when either input is zero or the two are equal, which also avoids dividing
        // by zero. Otherwise it gives 100 * zuixinjia / (adjustedPrice - zuixinjia) with two
        // decimals, e.g. 13 and 12 give "1200.00".
        if (adjustedPrice == 0 || zuixinjia == 0 || adjustedPrice == zuixinjia) {
            return shouyiv;
        }
        return formatRate(100 * zuixinjia / (adjustedPrice - zuixinjia));
    }

    /**
     * 去除包含在字符串中的货币类型符号。目前包含的有：人民币（RMB）、港币（HK或HK$)和美元（US或$）。
     */
    private static String stripCurrencyPrefix(String str) {
        // Removes each marker anywhere in the string, not only at the start, so "HK$12.50" becomes
        // "12.50"; null and empty strings come back unchanged.
        if (!TextUtils.isEmpty(str)) {
            String temp = str.replace("RMB", "").replace("US", "")
                    .replace("HK", "").replace("$", "");
            return temp;
        } else {
            return str;
        }
    }

    /**
     * Holds both rates and the unit for one price type; the fields are public and mutable, and
     * each map entry is one shared instance.
     */
    static class PriceRate {
        public double rate;
        public double rateY;
        public String priceUnit;

        PriceRate(double rate, double rateY, String priceUnit) {
            this.rate = rate;
            this.rateY = rateY;
            this.priceUnit = priceUnit;
        }

        PriceRate() {

        }

    }

    /**
     * Resolves in two steps: the marker text gives a type, then the type gives a map entry.
     */
    private static PriceRate getPriceRate(String mPrice) {
        // 根据股票的币种进行赋值,目前只有港币，美元
        String priceType = getPriceType(mPrice);
        logDebug("getPriceRateByPrice priceType:" + priceType);
        return getPriceRateByType(priceType);
    }

    private static PriceRate getPriceRateByType(String priceType) {
        // 根据股票的币种进行赋值,目前只有港币，美元
        if (TextUtils.isEmpty(priceType)) {
            return priceRateMap.get("RMB");
        } else {
            // A type with no entry yields null, which calculateChiCangData treats as no
            // conversion.
            return priceRateMap.get(priceType);
        }
    }

    private static String getPriceType(String mPrice) {
        // 根据股票的币种进行赋值,目前只有港币，美元
        String priceType = "RMB";
        if (!TextUtils.isEmpty(mPrice)) {
            // HK is tested before US, and a string with neither marker, including null or empty,
            // counts as RMB.
            if (mPrice.contains("HK")) {
                priceType = "HK";
            } else if (mPrice.contains("US")) {
                priceType = "US";
            }
        }
        return priceType;
    }

    /**
     * False for empty codes and the two listed codes, which calculateChiCangData then skips.
     */
    private static boolean isValidStockCode(String code) {
        if (TextUtils.isEmpty(code) || "888880".equals(code)
                || "131990".equals(code)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns 0 for anything HexinUtils.isNumerical rejects or Double.parseDouble cannot read, so
     * a real zero and bad input look the same; several callers treat 0 as missing.
     */
    public static double toDouble(String value) {
        if (HexinUtils.isNumerical(value)) {
            try {
                return Double.parseDouble(value);
            } catch (NumberFormatException ne) {
                ne.printStackTrace();
            }
        }
        return 0;
    }

    private static int toInt(String value) {
        if (HexinUtils.isNumerical(value)) {
            try {

                // Drops everything from the first dot, truncating toward zero: "100.00" gives 100
                // and "-3.7" gives -3. Values outside int range make Integer.valueOf throw and
                // fall back to 0.
                int dot = value.indexOf(".");
                if (dot != -1 && dot < value.length()) {
                    value = value.substring(0, dot);
                }
                return Integer.valueOf(value);
            } catch (NumberFormatException ne) {
                ne.printStackTrace();
            }
        }
        return 0;
    }

    public static String formatPrice(double d) {
        return priceFormat.format(d);

    }

    public static String formatRate(double d) {
        return rateFormat.format(d);
    }

    /**
     * Every message from this class goes out under the WeiTuoCalculateUtil tag.
     */
    private static void logDebug(String msg) {
        LogUtils.logDebug("WeiTuoCalculateUtil", msg);
    }
}
