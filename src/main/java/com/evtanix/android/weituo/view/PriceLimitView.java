/*
 * Warning label, hidden at first, that becomes visible when an entered price falls outside stored
 * upper and lower limits. setLimit takes strings or doubles, with NO_LIMIT (-1) marking a side as
 * unbounded. notifyPirce or notifyPrice then toggles visibility, and clearLimit drops both bounds
 * and hides the view. In SANBAN mode, which only the (Context, int) constructor sets, setLimit
 * treats an upper 99999.99 and a lower 0 as no limit.
 */
package com.evtanix.android.weituo.view;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;

/**
 * 委托报价与涨跌停板限制提醒view
 */
public class PriceLimitView extends TextView {

    /** 普通提醒 */
    public static final int NORMAL = 0;

    /** 三板提醒 */
    public static final int SANBAN = 1;

    /** 表示不存在价格限制 */
    public static final double NO_LIMIT = -1;

    /** 提醒提醒类型 */
    private int limitType = NORMAL;

    private double upperLimit = NO_LIMIT;

    private double lowerLimit = NO_LIMIT;

    public PriceLimitView(Context context) {
        super(context);
        initView();
    }

    public PriceLimitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    public PriceLimitView(Context context, int limitType) {
        super(context);
        initView();
        // Set after initView, which does not read limitType.
        this.limitType = limitType;
    }

    private void initView() {
        setText("委托价格超过涨跌停范围!");
        // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled again.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.textview_dimename));
        setTextColor(ThemeManager.getColor(getContext(), R.color.price_limit_text_color));
        setVisibility(GONE);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.shape_rect_has_corner);
        setPadding(5, 0, 5, 0);
    }

    /**
     * 设置限制
     * 
     * @param upPrice
     * @param downPrice
     */
    public void setLimit(String upPrice, String downPrice) {
        // Empty or unparsable strings become NO_LIMIT, so that side goes unchecked.
        setLimit(parsePrice(upPrice, PriceLimitView.NO_LIMIT), parsePrice(downPrice, PriceLimitView.NO_LIMIT));
    }

    /**
     * 设置限制
     * 
     * @param upPrice
     * @param downPrice
     */
    public void setLimit(double upPrice, double downPrice) {
        if (limitType == SANBAN) {
            // Example: SANBAN with (99999.99, 0) stores NO_LIMIT for both sides, so isHasLimit
            // returns false. NORMAL stores the same values as given, and isHasLimit returns true.
            upperLimit = (upPrice == 99999.99) ? NO_LIMIT : upPrice;
            lowerLimit = (downPrice == 0) ? NO_LIMIT : downPrice;
        } else {
            upperLimit = upPrice;
            lowerLimit = downPrice;
        }

    }

    /**
     * 根据输入价格是否在限制范围内来通知该view是否显示提醒
     * 
     * @param pirce
     */
    public void notifyPirce(String pirce) {
        // -99 is the fallback for empty or unparsable input, and notifyPrice treats it as hide.
        notifyPrice(parsePrice(pirce, -99d));
    }

    /**
     * 根据输入价格是否在限制范围内来通知该view是否显示提醒
     * 
     * @param dPrice
     */
    public void notifyPrice(Double dPrice) {
        // A price of -99 hides the view whatever the limits are.
        if (dPrice == -99d) {
            setVisibility(View.GONE);
            return;
        }
        if (isOutOfLimit(dPrice)) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * 清除限制
     */
    public void clearLimit() {
        upperLimit = NO_LIMIT;
        lowerLimit = NO_LIMIT;
        setVisibility(GONE);
    }

    /**
     * 将字符串转换成数字，并处理转换时遇到的异常
     * 
     * @param price
     */
    private Double parsePrice(String price, Double defPrice) {
        // Returns defPrice for null, empty or unparsable text; the exception is only printed.
        Double d = defPrice;
        if (!TextUtils.isEmpty(price)) {
            try {
                d = Double.parseDouble(price);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return d;
    }

    /**
     * 该价格是否超过限制
     * 
     * @param dPrice
     */
    private boolean isOutOfLimit(double dPrice) {
        // The comparisons are strict, so a price equal to a limit counts as inside. Example: upper
        // 10.5 and lower 9.5 put 10.6 out and 10.5 in. With upper NO_LIMIT, only the lower bound
        // applies.
        return (upperLimit != NO_LIMIT && dPrice > upperLimit) || (lowerLimit != NO_LIMIT && dPrice < lowerLimit);
    }

    public boolean isHasLimit() {
        // True when at least one side has a limit.
        return !(upperLimit == NO_LIMIT && lowerLimit == NO_LIMIT);
    }
}
