package com.evtanix.android.component;

import com.evtanix.util.HexinUtils;

/**
 * The price step of a Hong Kong stock order on the exchange's spread table
 * (HexinUtils.getMinPriceStep). A step down from the lower edge of a band takes the step of the
 * band below, e.g. from 0.25 the step up is 0.005 but the step down is 0.001. Callers reach the one
 * instance through Companion.getInstance().
 */
public class HkUsStockPriceStepUtil {

    public static final Companion Companion = new Companion();

    private static final HkUsStockPriceStepUtil INSTANCE = new HkUsStockPriceStepUtil();

    private HkUsStockPriceStepUtil() {
    }

    public static final class Companion {

        private Companion() {
        }

        public HkUsStockPriceStepUtil getInstance() {
            return INSTANCE;
        }
    }

    /**
     * The step up from price.
     */
    public double getMinPriceStep(double price, String stockCode) {
        return getMinPriceStep(price, stockCode, true);
    }

    /**
     * isAdd true gives the step up from price, false the step down.
     */
    public double getMinPriceStep(double price, String stockCode, boolean isAdd) {
        double step = HexinUtils.getMinPriceStep(price);
        if (!isAdd && price - step > 0) {
            step = Math.min(step, HexinUtils.getMinPriceStep(price - step));
        }
        return step;
    }
}
