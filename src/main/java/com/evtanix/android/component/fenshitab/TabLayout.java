package com.evtanix.android.component.fenshitab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;

import java.util.List;

/**
 * 分时页下方的标签区：标签按股票所在市场取自 {@link TabConfig}，选中的标签由 {@link TabNodeFactory} 记录，
 * 统计（CBAS）时给出当前标签的id。
 */
public class TabLayout extends LinearLayout implements Component {

    private EQBasicStockInfo stockInfo;
    private List<TabItemData> tabItems;

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 当前选中标签的统计id，没有标签时为null
     */
    public String getCbasId() {
        if (tabItems == null || tabItems.isEmpty()) {
            return null;
        }
        return tabItems.get(TabNodeFactory.getSelectTabIndex(tabItems)).getTabCBASId();
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        if (param != null && param.getValue() instanceof EQBasicStockInfo) {
            stockInfo = (EQBasicStockInfo) param.getValue();
            tabItems = TabConfig.getConfigByMarket(stockInfo.mMarket, stockInfo.mStockCode);
        }
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        stockInfo = null;
        tabItems = null;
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
        return 0;
    }
}
