/*
 * Builds one row of the indicator settings list in code: a delete icon, a title over an optional
 * subtitle that takes the remaining width, and a drag handle. The ids set on these parts let the
 * list find the delete, main, title and drag views. setData fills the texts for each row.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

/**
 * 指标设置列表的一行：删除按钮、指标名称和说明(点击区域 main_index_layout)、拖动排序的把手。
 */
public class MyTechSettingItemView extends LinearLayout {

    private ImageView deleteView;
    private LinearLayout mainLayout;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView dragView;

    public MyTechSettingItemView(Context context) {
        this(context, null);
    }

    public MyTechSettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // dip converts dp to whole pixels and truncates: at density 2.0, 12 becomes 24 and the
        // minimum height of 50 becomes 100.
        int padding = dip(12);
        setMinimumHeight(dip(50));
        deleteView = new ImageView(context);
        deleteView.setId(R.id.img_delete);
        // Only half the padding is used on the side facing the text.
        deleteView.setPadding(padding, 0, padding / 2, 0);
        addView(deleteView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mainLayout = new LinearLayout(context);
        mainLayout.setId(R.id.main_index_layout);
        mainLayout.setOrientation(VERTICAL);
        mainLayout.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        titleView.setId(R.id.txt_item);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        subtitleView = new TextView(context);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mainLayout.addView(titleView);
        mainLayout.addView(subtitleView);
        // Width 0 with weight 1 gives the text column all the width the two icons leave.
        addView(mainLayout, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        dragView = new ImageView(context);
        dragView.setId(R.id.img_drag);
        dragView.setPadding(padding, 0, padding, 0);
        addView(dragView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // The icons and the subtitle colour come from the current theme and are read once, when
        // the row is built.
        deleteView.setImageResource(ThemeManager.getDrawableRes(context, R.drawable.common_delete));
        dragView.setImageResource(ThemeManager.getDrawableRes(context, R.drawable.selfcode_edit_drag));
        subtitleView.setTextColor(ThemeManager.getColor(context, R.color.text_light_color));
    }

    private int dip(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * @param item  本行的指标
     * @param total 列表的总行数(含表头行)
     */
    public void setData(MyTechSetting.TechItem item, int total) {
        titleView.setText(item.getTitle());
        // An empty or null subtitle hides its view, so the title sits alone in the centre; a
        // reused row shows the subtitle again when the next item has one.
        if (TextUtils.isEmpty(item.getSubtitle())) {
            subtitleView.setVisibility(View.GONE);
        } else {
            subtitleView.setText(item.getSubtitle());
            subtitleView.setVisibility(View.VISIBLE);
        }
    }
}
