/*
 * Base for a horizontal tab bar. It holds the tab names, tab views, current selection, sizes and
 * colors that subclasses use to build and draw their tabs. It also keeps the listener list that
 * postEvent notifies. Sizes are set in both constructors, so they are ready before a subclass's
 * initToolBarModel or onInitItem runs. Subclasses supply onClick and call postEvent when the user
 * picks a tab.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向标签栏的基类：子类由initToolBarModel给出各标签名（contents），在onInitItem中建出标签
 * （itemList，点击交给本类的onClick），选中的标签为lastSelect，文字用textLargeSize，其余用
 * textSize，下方有selectBottonBarColor色的选中条。用户点选标签后由postEvent通知
 * IndexChangeListener。
 */
public abstract class ParamSettingToolBar extends LinearLayout implements View.OnClickListener {

    public interface IndexChangeListener {
        void onSelectedIndexChange(int selectedIndex);
    }

    /** 各标签名 */
    protected String[] contents;
    /** 各标签，与contents一一对应 */
    protected List<TextView> itemList;
    /** 当前选中的标签 */
    protected View lastSelect;
    /** 选中条的颜色 */
    protected int selectBottonBarColor;
    /** 选中条的高和默认宽（像素） */
    protected int bottomBarHeight;
    protected int bottomBarWidth;
    /** 选中条与底边的距离 */
    protected int itemPaddingBottom;
    /** 标签间分隔线的高 */
    protected int buttonSplitHeight;
    /** 未选中和选中标签的字号（像素） */
    protected float textSize;
    protected float textLargeSize;
    /** 作为页面标题时标签间不画分隔线 */
    protected boolean isPageNaviTitle;

    private final List<IndexChangeListener> indexChangeListeners = new ArrayList<IndexChangeListener>();

    public ParamSettingToolBar(Context context) {
        super(context);
        initSizes();
    }

    public ParamSettingToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSizes();
    }

    private void initSizes() {
        setOrientation(HORIZONTAL);
        // Default selection bar of 2 by 20 dp and a 16 dp divider, converted to pixels; at density
        // 3, 20 dp is 60 px.
        bottomBarHeight = dp(2);
        bottomBarWidth = dp(20);
        itemPaddingBottom = 0;
        buttonSplitHeight = dp(16);
        // Text sizes of 14 and 16 sp, so they follow the user's font scale as well as the density.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        textLargeSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 设置标签名并建出标签
     */
    public abstract void initToolBarModel(String[] contents);

    /**
     * 按contents建出标签，选中第defaultIndex个
     */
    public abstract void onInitItem(int defaultIndex);

    public void addStateChangeListener(IndexChangeListener listener) {
        // Null and duplicate listeners are ignored, so each registered listener is called once per
        // event.
        if (listener != null && !indexChangeListeners.contains(listener)) {
            indexChangeListeners.add(listener);
        }
    }

    /**
     * 通知用户选了第index个标签
     */
    protected void postEvent(int index) {
        // A negative index means no tab was picked, so no listener is told.
        if (index < 0) {
            return;
        }
        // Walks a copy of the list, so a listener that adds listeners while being notified does
        // not disturb the loop.
        for (IndexChangeListener listener : new ArrayList<IndexChangeListener>(indexChangeListeners)) {
            listener.onSelectedIndexChange(index);
        }
    }

    /**
     * 点选标签时收起展开的列表；本栏没有下拉列表，子类有时重写
     */
    protected void dismissDropDown() {
    }
}
