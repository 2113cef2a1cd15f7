/*
 * A clickable tile that stacks an index's name and price above a centred row holding the change
 * and the change percentage. It also keeps the name, code and market id from the last data so a
 * page can build stock info when the tile is clicked. The constructor builds every child once, and
 * updateView later replaces only text, colours and, when one is given, the background.
 * getStockInfo returns null until updateView has supplied a code.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.plat.android.R;

/**
 * 行情首页的一个指数栏目：指数名称、现价、涨跌和涨幅，点击时由页面按 {@link #getStockInfo()} 跳转。
 */
public class HangQingGuZhiItemView extends LinearLayout {

    private TextView nameView;
    private TextView priceView;
    private TextView changeView;
    private TextView changePercentView;

    /**
     * Identity of the shown index, written by updateView and setMarketId and read only by
     * getStockInfo; marketId stays null unless a caller sets it.
     */
    private String stockName;
    private String stockCode;
    private String marketId;

    public HangQingGuZhiItemView(Context context) {
        this(context, null);
    }

    public HangQingGuZhiItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        // Sizes are in sp, so the 14, 20 and 12 text follows the user's font scale; name and price
        // sit directly in this vertical layout, while the two change texts sit side by side in
        // changeRow.
        nameView = createText(14);
        priceView = createText(20);
        LinearLayout changeRow = new LinearLayout(context);
        changeRow.setOrientation(HORIZONTAL);
        changeRow.setGravity(Gravity.CENTER);
        changeView = createText(12);
        changePercentView = createText(12);
        // 6 dp converted to pixels for this screen, e.g. 12 px at density 2, used as left padding
        // to separate the percentage from the change.
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                getResources().getDisplayMetrics());
        changePercentView.setPadding(gap, 0, 0, 0);
        addView(nameView);
        addView(priceView);
        changeRow.addView(changeView);
        changeRow.addView(changePercentView);
        addView(changeRow);
        // The name gets its theme colour here, but updateView overwrites it with the colour it is
        // passed.
        initTheme();
    }

    private TextView createText(int sizeSp) {
        TextView textView = new TextView(getContext());
        // Single-line text keeps long names and prices from wrapping onto a second line.
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return textView;
    }

    /**
     * 按当前主题给名称上色；行情数字的颜色随数据给出。
     */
    public void initTheme() {
        // Touches only the name, so the numbers keep the colour from the last update when this is
        // called again after a theme change.
        nameView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
    }

    /**
     * @param name          指数名称
     * @param nameColor     名称的颜色
     * @param code          指数代码
     * @param price         现价
     * @param priceColor    现价、涨跌、涨幅的颜色
     * @param backgroundRes 背景图
     * @param change        涨跌
     * @param changePercent 涨幅
     */
    public void updateView(String name, int nameColor, String code, String price, int priceColor,
            int backgroundRes, String change, String changePercent) {
        stockName = name;
        stockCode = code;
        nameView.setText(name);
        nameView.setTextColor(nameColor);
        priceView.setText(price);
        priceView.setTextColor(priceColor);
        changeView.setText(change);
        changeView.setTextColor(priceColor);
        changePercentView.setText(changePercent);
        changePercentView.setTextColor(priceColor);
        // A resource id of 0 keeps the current background; any other id is first mapped through
        // ThemeManager to the current theme's drawable.
        if (backgroundRes != 0) {
            setBackgroundResource(ThemeManager.getDrawableRes(getContext(), backgroundRes));
        }
    }

    /**
     * updateView with the index's market id (field 34338), as XinSanBanGuZhiView passes it.
     */
    public void updateView(String name, int nameColor, String code, String price, int priceColor,
            int backgroundRes, String change, String changePercent, String marketId) {
        // Delegating first keeps the display update identical to the short form; the market id is
        // only stored, not shown.
        updateView(name, nameColor, code, price, priceColor, backgroundRes, change, changePercent);
        setMarketId(marketId);
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public EQBasicStockInfo getStockInfo() {
        // A null code means the tile has never received data, so there is nothing to open.
        if (stockCode == null) {
            return null;
        }
        return new EQBasicStockInfo(stockName, stockCode, marketId);
    }
}
