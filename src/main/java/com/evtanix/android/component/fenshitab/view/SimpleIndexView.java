/*
 * Builds a horizontal strip of three children created in code rather than inflated: a name label,
 * a price label and an arrow image, added left to right by init. Both constructors call init, and
 * callers then fill the strip through setStockName, setCurrentPrice and setArrowRes. getMarketType
 * only reports the value read in the constructor; nothing in this class acts on it.
 */
package com.evtanix.android.component.fenshitab.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

/**
 * 个股按钮栏上的指数小窗：显示指数名、现价（按涨跌着色）和一个展开箭头。
 * marketType 为 1 沪深，2 港股，3 美股，由布局的 marketType 属性给出，缺省为沪深。
 */
public class SimpleIndexView extends LinearLayout {

    public static final int MARKET_HS = 1;
    public static final int MARKET_HK = 2;
    public static final int MARKET_US = 3;

    private int marketType = MARKET_HS;
    private TextView nameView;
    private TextView priceView;
    private ImageView arrowView;

    public SimpleIndexView(Context context) {
        super(context);
        init();
    }

    public SimpleIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // The namespace is null, so only an unprefixed marketType attribute matches; when it
            // is absent the value stays MARKET_HS.
            marketType = attrs.getAttributeIntValue(null, "marketType", MARKET_HS);
        }
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        nameView = new TextView(getContext());
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        nameView.setSingleLine(true);
        priceView = new TextView(getContext());
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        priceView.setSingleLine(true);
        // A left-only gap of 6 dp in pixels: on a density-2 screen 6 * 2.0 gives 12 px, and the
        // cast truncates, so at density 1.33 the result is 7.98, which becomes 7 px.
        priceView.setPadding((int) (6 * getResources().getDisplayMetrics().density), 0, 0, 0);
        arrowView = new ImageView(getContext());
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(priceView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(arrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Only the name colour is fixed here; the price colour is chosen on every setCurrentPrice
        // call.
        nameView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_color_03c8));
    }

    public int getMarketType() {
        return marketType;
    }

    public void setArrowRes(int resId) {
        arrowView.setImageResource(resId);
    }

    public void setStockName(String name) {
        nameView.setText(name == null ? "" : name);
    }

    /**
     * 现价为空时显示"--"；color 是行情数据带的颜色值。
     */
    public void setCurrentPrice(String price, int color) {
        if (TextUtils.isEmpty(price)) {
            priceView.setText("--");
            // An empty price uses the same theme colour as the name and ignores the color
            // argument.
            priceView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_color_03c8));
        } else {
            priceView.setText(price);
            // The feed colour is not used raw; it goes through HexinUtils.getTransformedColor with
            // the context first.
            priceView.setTextColor(HexinUtils.getTransformedColor(color, getContext()));
        }
    }
}
