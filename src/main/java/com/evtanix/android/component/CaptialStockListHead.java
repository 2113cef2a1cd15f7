/*
 * Header row that fills its cells lazily: setValue updates the cell already at an index, or
 * inflates a new one and appends it to the given group, sized by the inherited columnWidth and
 * height.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.R;

public class CaptialStockListHead extends DragableListViewItemExt {

    public CaptialStockListHead(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public CaptialStockListHead(Context context) {
        super(context);
    }
    
    @Override
    public void setValue(ViewGroup viewGroup, int index, String text,
            int textColor) {
        // Reuse the existing cell when the group already has a child at this index.
        if(viewGroup.getChildCount()>index){
            TextView textView = (TextView)viewGroup.getChildAt(index);
            textView.setText(text);
            textView.setTextColor(textColor);
        }else{
            // New cells are appended, so they land at index only when callers fill indexes in
            // ascending order from 0.
            LinearLayout.LayoutParams layoutparams = null;
            TextView tv = (TextView) inflater.inflate(R.layout.column_dragable_list_item_cell, null);
            // Content-column cells are centered and get index as both view id and string tag.
            // Cells in any other group are left-aligned.
            if(viewGroup == contentColumn){
                tv.setId(index);
                tv.setTag(index + "");
                tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                tv.setText(text);
                tv.setTextColor(textColor);
            }else{
                tv.setText(text);
                tv.setTextColor(textColor);
                tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
            layoutparams = new LinearLayout.LayoutParams(columnWidth, height);
            layoutparams.gravity = Gravity.CENTER_VERTICAL  ;
            viewGroup.addView(tv,layoutparams);
        }
    }
    
}
