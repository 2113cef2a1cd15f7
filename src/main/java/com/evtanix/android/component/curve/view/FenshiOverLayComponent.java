/*
 * Shows a panel for an index, with a head row of its name, price, and change and change rate.
 * Below the head is one tab per index from an OverLayData passed in as a runtime parameter.
 * setDataAndUpdateUI stores a quote built by parseIndexData, and parseRuntimeParam stores the tab
 * list. Either can come first, because each redraws both parts from whatever is held at the time.
 * Tapping a tab marks it selected and runs an EQGotoUnknownFrameAction for that tab's code, name
 * and market through MiddlewareProxy. onForeground reapplies the theme, and onRemove drops the
 * held quote, tab list and button.
 */
package com.evtanix.android.component.curve.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.GGButton;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

/**
 * 个股页点“指数”弹出的指数浮层：上面是当前指数的名称、现价、涨跌、涨幅，下面一行是可选的指数（行业指数及市场的三个指数），
 * 点选某个指数进入它的分时。
 */
public class FenshiOverLayComponent extends LinearLayout implements Component, View.OnClickListener {

    /** 浮层列出的指数：代码、名称、市场，以及当前选中的位置 */
    public static class OverLayData {
        /**
         * The arrays are read in parallel by position, and codes sets the tab count. names or
         * marketCodes may be null or shorter than codes; a tab with no name then shows its code,
         * and a click passes a null market or name.
         */
        public String[] codes;
        public String[] names;
        public String[] marketCodes;
        /**
         * The tab drawn in the highlight colour. onClick overwrites it on the same object that
         * parseRuntimeParam received, so whoever passed it in sees the change.
         */
        public int selectedIndex;
    }

    /** 分时曲线可左右切换的一组指数 */
    public static class OverLayDataHolder {
        public String[] codes;
        public String[] markets;
        public String[] names;
    }

    /** 指数的行情：文字及其颜色 */
    public static class IndexData {
        public String name;
        public String price;
        public String change;
        public String changeRate;
        public String code;
        /**
         * A raw value from the quote, turned into a display colour by
         * HexinUtils.getTransformedColor in updateHead.
         */
        public int color;
    }

    /**
     * Field ids that parseIndexData looks up in GGButton.QuoteData. The price id is read twice,
     * once for its text and once for its colour value.
     */
    private static final int ID_NAME = 55;
    private static final int ID_PRICE = 10;
    private static final int ID_CHANGE = 34318;
    private static final int ID_CHANGE_RATE = 34315;
    private static final int ID_CODE = 4;

    private GGButton ggButton;
    private OverLayData overLayData;
    private IndexData indexData;
    private TextView nameView;
    private TextView priceView;
    private TextView changeView;
    private LinearLayout tabBar;

    public FenshiOverLayComponent(Context context) {
        super(context);
        init();
    }

    public FenshiOverLayComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The head row and the tab bar each have height 0 and weight 1, so they split the panel's
     * height evenly. The three head texts share the width the same way.
     */
    private void init() {
        setOrientation(VERTICAL);
        LinearLayout head = new LinearLayout(getContext());
        head.setOrientation(HORIZONTAL);
        head.setGravity(Gravity.CENTER_VERTICAL);
        nameView = createText(16);
        priceView = createText(16);
        changeView = createText(14);
        head.addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        head.addView(priceView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        head.addView(changeView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(head, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        tabBar = new LinearLayout(getContext());
        tabBar.setOrientation(HORIZONTAL);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * The size is set in dp, so the text scales with the screen's density.
     */
    private TextView createText(int sizeDp) {
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        text.setSingleLine(true);
        return text;
    }

    /**
     * 从个股页的指数行情中取出浮层要显示的数据，没有行情时返回null
     */
    public static IndexData parseIndexData(GGButton.QuoteData data) {
        // A null or empty quote gives null, which setDataAndUpdateUI ignores, so the panel keeps
        // showing the previous quote.
        if (data == null || data.size() <= 0) {
            return null;
        }
        IndexData index = new IndexData();
        index.name = data.getText(ID_NAME);
        index.price = data.getText(ID_PRICE);
        index.change = data.getText(ID_CHANGE);
        index.changeRate = data.getText(ID_CHANGE_RATE);
        index.code = data.getText(ID_CODE);
        index.color = data.getValue(ID_PRICE);
        return index;
    }

    public void setGGbutton(GGButton button) {
        this.ggButton = button;
    }

    public void setDataAndUpdateUI(IndexData data) {
        if (data == null) {
            return;
        }
        this.indexData = data;
        updateHead();
        updateTabs();
    }

    private void updateHead() {
        if (indexData == null) {
            return;
        }
        // Price and change share the transformed quote colour, while the name always takes the
        // theme's dark text colour.
        int color = HexinUtils.getTransformedColor(indexData.color, getContext());
        nameView.setText(indexData.name);
        nameView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        priceView.setText(indexData.price);
        priceView.setTextColor(color);
        changeView.setText(indexData.change + "  " + indexData.changeRate);
        changeView.setTextColor(color);
    }

    private void updateTabs() {
        // Tabs are removed and rebuilt on each call, so repeated calls never duplicate them.
        // Without a tab list the bar stays empty.
        tabBar.removeAllViews();
        if (overLayData == null || overLayData.codes == null) {
            return;
        }
        int count = overLayData.codes.length;
        for (int i = 0; i < count; i++) {
            String name = overLayData.names != null && i < overLayData.names.length ? overLayData.names[i] : null;
            TextView tab = createText(14);
            tab.setText(TextUtils.isEmpty(name) ? overLayData.codes[i] : name);
            // The tab's position is stored as its tag, so onClick can find the matching code, name
            // and market without keeping the tab views.
            tab.setTag(i);
            // 当前报价的指数即选中的那个
            boolean selected = i == overLayData.selectedIndex;
            tab.setTextColor(ThemeManager.getColor(getContext(), selected ? R.color.new_red : R.color.text_dark_color));
            tab.setOnClickListener(this);
            tabBar.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    @Override
    public void onClick(View v) {
        // Only tabs built by updateTabs carry an Integer tag, so any other view's click is
        // ignored.
        if (overLayData == null || !(v.getTag() instanceof Integer)) {
            return;
        }
        int index = (Integer) v.getTag();
        // An out-of-range position or an empty code stops here, before selectedIndex is changed.
        if (index < 0 || index >= overLayData.codes.length || TextUtils.isEmpty(overLayData.codes[index])) {
            return;
        }
        // The new selection is stored now, but the tab colours change only on the next updateTabs.
        overLayData.selectedIndex = index;
        String market = overLayData.marketCodes != null && index < overLayData.marketCodes.length
                ? overLayData.marketCodes[index] : null;
        String name = overLayData.names != null && index < overLayData.names.length ? overLayData.names[index] : null;
        // The tapped market goes into the action. The param carries an EQBasicStockInfo built from
        // the tab's name, code and market.
        EQGotoUnknownFrameAction action = new EQGotoUnknownFrameAction(1, 2205, (byte) 1, market);
        EQGotoParam param = new EQGotoParam(1, new EQBasicStockInfo(name, overLayData.codes[index], market));
        param.setUsedForAll();
        action.setParam(param);
        MiddlewareProxy.executorAction(action);
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // A param holding any other value is ignored, and the current tab list stays.
        if (param != null && param.getValue() instanceof OverLayData) {
            overLayData = (OverLayData) param.getValue();
            updateTabs();
        }
    }

    @Override
    public void onForeground() {
        // Colours are read from ThemeManager each time the panel comes to the front, so a theme
        // change shows up here.
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        updateHead();
        updateTabs();
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        // The views are kept. Until new data arrives, updateHead does nothing and updateTabs
        // leaves the bar empty.
        ggButton = null;
        overLayData = null;
        indexData = null;
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public int OnNotifyProcess(String notice) {
        // Notices are not handled, and 0 is returned for each one.
        return 0;
    }
}
