/*
 * A horizontal row of plate names for one row of a ZTAnalysisPage list. setData clears the row and
 * fills it again. Each name gets a BkItemClickListener built from this view, its plate and the
 * name view; the listener can read the row number back through getIndex.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import java.util.List;

import unnamed.BkItemClickListener;

/**
 * 涨停分析一行中的所属板块：每个板块一个名称，点击进入该板块；index 为所在行的序号
 */
public class ZtBkItemView extends LinearLayout {

    /** 所在行的序号，从0开始 */
    private int index;

    public ZtBkItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public ZtBkItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * 按行重新填入板块
     */
    public void setData(int index, List<ZTAnalysisPage.PlateEntry> plates) {
        // The row number is stored even when plates is null, so getIndex stays correct for a
        // reused, empty row.
        this.index = index;
        removeAllViews();
        if (plates == null) {
            return;
        }
        // A 6dp right padding spaces the names apart.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        int color = ThemeManager.getColor(getContext(), R.color.ztfx_tinttitlefont_color);
        for (ZTAnalysisPage.PlateEntry plate : plates) {
            TextView nameView = new TextView(getContext());
            nameView.setText(plate.name);
            nameView.setTextColor(color);
            nameView.setPadding(0, 0, padding, 0);
            nameView.setOnClickListener(new BkItemClickListener(this, plate, nameView));
            addView(nameView);
        }
    }

    public static int getIndex(ZtBkItemView view) {
        return view.index;
    }
}
