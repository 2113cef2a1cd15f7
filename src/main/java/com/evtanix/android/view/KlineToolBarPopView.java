/*
 * A vertical list of text items set through initToolBarModel. It uses the contents, itemList,
 * lastSelect and textSize fields it inherits from ParamSettingToolBar. initToolBarModel stores the
 * texts and posts a task with index 0, and onInitItem then builds one clickable TextView per text
 * and highlights the default. A click on a different item moves the highlight and passes its index
 * to postEvent.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

import unnamed.KlineToolBarInitTask;

/**
 * K 线工具栏弹出的选项列表（纵向）：各项由 initToolBarModel 给出，选中的一项用选中色；
 * 点选后通过 IndexChangeListener 通知。
 */
public class KlineToolBarPopView extends ParamSettingToolBar {

    public KlineToolBarPopView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public KlineToolBarPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * 设置各项并选中第一项；在下一次布局时重建
     */
    @Override
    public void initToolBarModel(String[] contents) {
        // Null or empty input keeps the current texts and posts nothing.
        if (contents == null || contents.length <= 0) {
            return;
        }
        this.contents = contents;
        // The views are not built here but by the posted task, with 0 as the default index.
        post(new KlineToolBarInitTask(this, 0));
    }

    @Override
    public void onInitItem(int defaultIndex) {
        itemList = new ArrayList<TextView>();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        for (int i = 0; i < contents.length; i++) {
            TextView item = new TextView(getContext());
            item.setText(contents[i]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            // The size is applied in pixels, taken from the inherited textSize.
            item.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            item.setOnClickListener(this);
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            itemList.add(item);
        }
        changeSelect(defaultIndex);
    }

    private void changeSelect(int index) {
        int select = ThemeManager.getColor(getContext(), R.color.new_blue);
        int normal = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        for (int i = 0; i < itemList.size(); i++) {
            itemList.get(i).setTextColor(i == index ? select : normal);
        }
        // An index out of range, such as -1 from indexOf, leaves every item in the normal colour
        // and sets lastSelect to null.
        lastSelect = index >= 0 && index < itemList.size() ? itemList.get(index) : null;
    }

    @Override
    public void onClick(View view) {
        // Ignores clicks before the items exist and clicks on the item already selected, so
        // postEvent only fires on a real change.
        if (itemList == null || view == lastSelect) {
            return;
        }
        // View does not override equals, so indexOf finds the clicked view itself.
        int index = itemList.indexOf(view);
        changeSelect(index);
        postEvent(index);
    }
}
