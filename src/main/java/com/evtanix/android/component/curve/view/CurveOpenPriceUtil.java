/*
 * Fills a curve legend item with open-price values for intraday curves: the opening price, the
 * percentage change, or the change amount against the previous close. handleOpenPrice drops null
 * input and non-intraday curves, then sends five-day curves to a per-day path and one-day curves
 * to a path that acts only on the first point. Both paths read extended data from the base file by
 * id and treat NO_MATCH as absent. A result is written into the ColorTextItem as a formatted
 * string, with red, grey or green for signed values; missing data leaves the item unchanged.
 */
package com.evtanix.android.component.curve.view;

import com.evtanix.android.component.curve.CurveLineParser;
import com.evtanix.android.component.curve.data.ColorTextItem;
import com.evtanix.android.component.curve.data.CurveObj;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.data.mobile.StuffCurveStruct;
import com.evtanix.util.data.HXMath;

/**
 * 实时曲线 昨收开收动态方法
 *
 */
public class CurveOpenPriceUtil {

    /**
     * 分钟曲线 开盘价
     */
    private static final int CURVE_PRICE = 8001;

    /**
     * 涨跌额
     */
    private static final int CURVE_ZHANGFUE = 8003;

    /**
     * 涨幅
     */
    private static final int CURVE_ZHANGFU = 8004;

    /**
     * 无效数值
     */
    private static final double NO_MATCH = -2.147483648E09;

    /**
     * 开盘价扩展数据id
     */
    private static final int FENSHI_KPRICE = 36863;

    /**
     * 昨收价扩展数据id
     */
    private static final int FIELD_ID_PRECLOSE = 6;

    /**
     * 开盘价逻辑处理入口函数
     *
     * @param curveObj
     * @param curveColorTextItem
     * @param parser      当前曲线的配置信息对象.  EQCurveLineDesc
     * @param checkPoint  选中点位
     * @param digit       小数位数
     */
    public static void handleOpenPrice(final CurveObj curveObj, final ColorTextItem curveColorTextItem,
                                        CurveLineParser.EQCurveLineDesc parser, int checkPoint, int digit) {

        if (curveObj == null || curveColorTextItem == null || parser == null) {
            return;
        }

        if (!CurveConfig.isFenshi(curveObj.getRid()) || curveObj.getBaseFile() == null) {
            // 不是分时或者分时集合没有取到 数据返回
            return;
        }

        // Five-day files keep one open price per day in a double[], while one-day files keep a
        // single Double under the same id, so each needs its own path.
        if(CurveConfig.isFiveDay(curveObj.getRid())){
            handleFiveDayFenshiOpenPrice(parser, digit, curveObj, curveColorTextItem, checkPoint);
        }else{
            // 设置开盘价 昨收等信息
            handleFenshiOpenPrice(parser, digit, curveObj, curveColorTextItem, checkPoint);
        }
    }

    private static void handleFiveDayFenshiOpenPrice(CurveLineParser.EQCurveLineDesc parser, int digit,
                                                     final CurveObj curveObj, final ColorTextItem curveColorTextItem, int checkPoint) {
        // Only the open-price and percentage codes are handled here; any other tech type,
        // including the change amount code, leaves the item untouched.
        if (parser.getTechType() == CURVE_PRICE) {
            //提取出各个日期的开盘价
            int dayPos = getFiveDayFenshiStartDayPos(curveObj, checkPoint);
            double[] openPriceArr = getFiveDayFenshiOpenPrice(curveObj.getBaseFile());
            if (openPriceArr != null) {
                // dayPos is -1 unless checkPoint sits on a day's first point, so the open price
                // shows only at day boundaries; this bounds check also rejects that -1.
                if (dayPos >= 0 && dayPos < openPriceArr.length) {
                    // 开盘价的算法为取数据的开盘价
                    double openPrice = openPriceArr[dayPos];
                    // A stored NO_MATCH marks a day with no open price; it is skipped rather than
                    // printed.
                    if (openPrice != NO_MATCH) {
                        StringBuffer sb = new StringBuffer();
                        HXMath.formatDouble(openPrice, digit, true, sb);
                        curveColorTextItem.setValue(sb.toString());
                    }
                }
            }
        } else if (parser.getTechType() == CURVE_ZHANGFU) {
            int dayPos = getFiveDayFenshiStartDayPos(curveObj, checkPoint);
            double[] openPriceArr = getFiveDayFenshiOpenPrice(curveObj.getBaseFile());
            if (openPriceArr != null) {
                if (dayPos >= 0 && dayPos < openPriceArr.length) {
                    double openPrice = openPriceArr[dayPos];
                    setZhangfuItem(curveColorTextItem, openPrice, curveObj, digit);
                }
            }
        }
    }

    /**
     * Returns null when the entry is absent or holds another type, such as the single Double that
     * one-day files store.
     */
    private static double[] getFiveDayFenshiOpenPrice(final StuffCurveStruct baseFile) {
        Object openPrice = baseFile.getExtData(FENSHI_KPRICE);
        if (openPrice instanceof double[]) {
            return (double[])openPrice;
        }
        return null;
    }

    /**
     * Maps a point index to an index into the open-price array, or -1 if the point is not a whole
     * multiple of the points per day; a zero points-per-day returns -1 before the modulo could
     * divide by zero. The day number is shifted as if five days were loaded and is then counted
     * from the array's end. Example: 241 points per day, 5 days, checkPoint 482 gives 482/241+5-5
     * = 2, and a 5-element array gives 5-1-2 = 2.
     */
    private static int getFiveDayFenshiStartDayPos(final CurveObj curveObj, final int checkPoint) {
        final int oneDayTimePoint = curveObj.getBaseFile().getFDFenshiOneDayPoint();
        double[] openPriceArr = getFiveDayFenshiOpenPrice(curveObj.getBaseFile());
        if (openPriceArr == null || oneDayTimePoint == 0 || checkPoint % oneDayTimePoint != 0) {
            return -1;
        }
        int dayPos = checkPoint / oneDayTimePoint + 5 - curveObj.getBaseFile().getFDFenshiDays();
        // A day number at or past the array length gives -1.
        if(openPriceArr.length > dayPos){
            return openPriceArr.length - 1 - dayPos;
        }
        return -1;
    }

    /**
     * Above zero is red, exactly zero grey, below zero green.
     */
    private static void handleOpenPriceItemColor(
        final ColorTextItem curveColorTextItem, double priceDif) {
        if (priceDif > 0) {
            curveColorTextItem.setValueColor(ThemeManager.getCurveColor("red"));
        } else if (priceDif == 0) {
            curveColorTextItem.setValueColor(ThemeManager.getCurveColor("grey"));
        } else {
            curveColorTextItem.setValueColor(ThemeManager.getCurveColor("green"));
        }
    }

    private static void handleFenshiOpenPrice(CurveLineParser.EQCurveLineDesc parser, int digit, final CurveObj curveObj,
                                               final ColorTextItem curveColorTextItem, int checkPoint) {
        // One-day curves show these values only at the first point; any other checkPoint returns
        // at once.
        if (checkPoint != 0) {
            return;
        }
        if (parser.getTechType() == CURVE_PRICE) {
            //分时曲线开盘价直接取open
            Object openPrice = curveObj.getBaseFile().getExtData(FENSHI_KPRICE);
            if (openPrice instanceof Double && (Double)openPrice != NO_MATCH) {
                StringBuffer sb = new StringBuffer();
                HXMath.formatDouble((Double)openPrice, digit, true, sb);
                curveColorTextItem.setValue(sb.toString());
            }
        } else if (parser.getTechType() == CURVE_ZHANGFU) {
            //计算涨幅
            setZhangfuItem(curveColorTextItem, curveObj.getBaseFile().getExtData(FENSHI_KPRICE), curveObj, digit);
        } else if (parser.getTechType() == CURVE_ZHANGFUE) { // 涨跌额
            setZhangdieEItem(curveColorTextItem, curveObj, digit);
        }
    }

    /**
     * Shows the open price minus the previous close. Example: open 10.5 and close 10.0 give 0.5,
     * red, with a leading plus; a zero difference is grey but also gets the plus.
     */
    private static void setZhangdieEItem(ColorTextItem curveColorTextItem, CurveObj curveObj, int digit) {
        Object openPrice = curveObj.getBaseFile().getExtData(FENSHI_KPRICE);
        if (openPrice instanceof Double) {
            double priceDif  = getFiveDayFenshiDiff((Double)openPrice, curveObj);

            if (priceDif != NO_MATCH) {
                StringBuffer sb = new StringBuffer();
                handleOpenPriceItemColor(curveColorTextItem, priceDif);
                HXMath.formatDouble(priceDif, digit, true, sb);
                if (priceDif >= 0) {
                    sb.insert(0, "+");
                }

                curveColorTextItem.setValue(sb.toString());
            }
        }
    }

    /**
     * Returns NO_MATCH when either price is missing, not a Double, or not above zero.
     */
    private static double getFiveDayFenshiDiff(double curPrice, final CurveObj curveObj) {
        //分时曲线 涨跌额计算:当前价格 - 昨收价格
        double priceDif = NO_MATCH;

        //当前分时日的昨收价格
        if (curPrice != NO_MATCH) {
            Object preclose = curveObj.getBaseFile().getExtData(FIELD_ID_PRECLOSE);
            if (preclose instanceof Double) {
                double closePrice = (Double)preclose;
                if (closePrice > 0 && curPrice > 0 && closePrice != NO_MATCH && curPrice != NO_MATCH) {
                    priceDif = (curPrice - closePrice);
                }
            }
        }
        return priceDif;
    }

    /**
     * Shows (price - close) / close * 100 with a sign and a percent mark. Example: price 10.5 and
     * close 10.0 give 0.5 / 10.0 * 100 = 5, shown as a plus, the formatted 5, then %. A non-Double
     * price, or a price or close not above zero, leaves the item unchanged.
     */
    private static void setZhangfuItem(final ColorTextItem curveColorTextItem, Object openPrice, final CurveObj curveObj, int digit) {
        if (openPrice == null || !(openPrice instanceof Double)) {
            return;
        }

        double price = (double)openPrice;
        //分时曲线 涨幅计算:(当前价格 - 昨收价格)/昨收
        double priceDif = NO_MATCH;
        double zhangfu = NO_MATCH;

        //当前分时日的昨收价格
        Object preclose = curveObj.getBaseFile().getExtData(FIELD_ID_PRECLOSE);
        if (preclose instanceof Double) {
            double closePrice = (double)preclose;
            if (closePrice > 0 && price > 0 && closePrice != NO_MATCH && price != NO_MATCH) {
                priceDif = (price - closePrice);
                zhangfu = priceDif / closePrice*100;

                StringBuffer sb = new StringBuffer();

                handleOpenPriceItemColor(curveColorTextItem, priceDif);
                HXMath.formatDouble(zhangfu, digit, true, sb);
                sb.append("%");
                if (priceDif >= 0) {
                    sb.insert(0, "+");
                }

                curveColorTextItem.setValue(sb.toString());
            }
        }
    }
}
