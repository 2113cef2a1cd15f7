package com.evtanix.android.weituo.hkustrade.filter;

import android.text.InputFilter;
import android.text.Spanned;

public class PointLengthFilter implements InputFilter {
    private int DECIMAL_DIGITS = 2;// 小数的位数
    
    public PointLengthFilter() {
        DECIMAL_DIGITS = 2;
    }

    public PointLengthFilter(int digits) {
        DECIMAL_DIGITS = digits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // 删除等特殊字符，直接返回
        if("".equals(source.toString())){
            // An empty source is a deletion; returning null accepts the edit unchanged.
            return null;
        }
        String dValue = dest.toString();
        String[] split = dValue.split("\\.");
        if (split.length > 1 && dstart > dValue.indexOf('.')) {
            // Counts the digits after the first point in dest, minus the replaced range, plus the inserted chars.
            // With 2 digits and dest "1.23", typing one char gives 2-0+1-2=1, so one trailing char of source is dropped.
            int difference = split[1].length()-(dend-dstart)+(end-start)-DECIMAL_DIGITS;
            if(difference>0){
                return source.subSequence(start, end-difference);
            }
        }


        return null;
    }
}
