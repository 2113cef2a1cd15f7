package com.evtanix.util.data;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数值格式化
 */
public class HXMath {

    /**
     * Writes value rounded half up to digits decimals into sb, replacing what sb held. With
     * fillZero the text always has digits decimals (12.5 with 2 gives "12.50"); without it the
     * trailing zeros are dropped ("12.5").
     */
    public static void formatDouble(double value, int digits, boolean fillZero, StringBuffer sb) {
        sb.setLength(0);
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            sb.append(value);
            return;
        }
        BigDecimal decimal = new BigDecimal(Double.toString(value)).setScale(digits, RoundingMode.HALF_UP);
        if (fillZero) {
            sb.append(decimal.toPlainString());
        } else {
            sb.append(decimal.stripTrailingZeros().toPlainString());
        }
    }
}
