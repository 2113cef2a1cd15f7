/*
 * A LinearLayout container that hosts a StockSearch child and gives the bottom bar no space. The
 * frame and page ids are read from XML attributes at construction and passed to that child once
 * inflation has finished, and the title bar shows a fixed text.
 */
package com.evtanix.android.component.wjs;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.evtanix.android.component.StockSearch;
import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.plat.android.R;

public class StockSearchLayoutWJS extends LinearLayout implements ComponentContainer {

    private StockSearch stockSearch;

    /**
     * Stays -1 when no attributes are given or the attribute is unset, and is passed on to
     * StockSearch unchanged.
     */
    private int frameId = -1;

    private int pageId = -1;

    public StockSearchLayoutWJS(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * 初始化
     */
    private void init(Context context, AttributeSet attrs) {
        if (context != null && attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StockSearch);
            // Attributes are read by position 0 and 1 of the StockSearch styleable, so the order
            // of its entries decides which value is the frame id and which is the page id.
            frameId = typedArray.getInt(0, -1);
            pageId = typedArray.getInt(1, -1);
            // Recycled at once, because the two ints are the only values needed.
            typedArray.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        // The child can only be found after inflation; if it is missing, the ids are not passed
        // on.
        stockSearch = (StockSearch) findViewById(R.id.stocksearch);
        if (stockSearch != null) {
            stockSearch.setFrameIdAndPageId(frameId, pageId);
        }
        super.onFinishInflate();
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct titleBarStruct = new TitleBarStruct();
        // Builds a new struct on each call, with a fixed text view in the middle slot.
        titleBarStruct.setMiddleView(TitleBarViewBuilder.createTextView(getContext(), "份额搜索"));
        return titleBarStruct;
    }

    @Override
    public boolean getBottomVisiable() {
        // False hides the bottom bar while this container is shown.
        return false;
    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

}
