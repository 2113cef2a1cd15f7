/*
 * Row view whose first fixCount values go to a frozen column and the rest to a scrollable content
 * column. setValues checks the input and resets the content column when the column count changes.
 * It then routes each value by index to setFixValue or setValue, and each of those reuses an
 * existing cell or inflates and appends one.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.R;

public class CaptialStockListItem extends DragableListViewItem {
    /**这里控制冻结列item高度**/
	
	private int fixHeight=25;
    public CaptialStockListItem(Context context) {
        this(context, null);
    }
    public CaptialStockListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default of 25 is always replaced here: 45dp is converted to pixels and split by
        // integer division across fixCount frozen cells. For example, density 2.0 gives 90px, and
        // with fixCount 2 each cell is 45px.
        fixHeight =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getContext().getResources().getDisplayMetrics());
        fixHeight=fixHeight/fixCount;
    }
    
    @Override
    public void setValues(String[] value,int[] colors) {
        // Missing arrays, or arrays of different lengths, leave the row unchanged.
        if(value==null || colors==null || colors.length!=value.length){
            return;
        }
        //列数变化时清空内容列
        if(columnCount!=value.length){
            contentColumn.removeAllViews();
            columnCount = value.length;
         }
        // With fixCount 1 and five values, value[0] fills frozen cell 0 and value[1] to value[4]
        // fill content cells 0 to 3.
        for (int index = 0; index < columnCount; index++){
            if (index < fixCount){
                //冻结列
                setFixValue(fixedColumn, index, value[index], colors[index]);
            }else{
                //非冻结列
                setValue(contentColumn, index - fixCount, value[index], colors[index]);
            }
        }
        
    }
    
    
    public void setFixValue(ViewGroup viewGroup, int index, String label, int color)
    {

        TextView textView ;
        // setValues never clears the frozen column, so once these cells are created they are only
        // reused.
        if(viewGroup.getChildCount()>index){
            textView = (TextView)viewGroup.getChildAt(index);
        }
        else{
            LinearLayout.LayoutParams param = null;
            textView = (TextView) inflater.inflate(R.layout.captial_stock_list_item_cell, null);          
            //右对齐 中间
            if(viewGroup == contentColumn){
                textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }else{
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
            // Frozen cells use their own layout and fixHeight, while setValue uses a different
            // cell layout and the inherited height.
            param = new LinearLayout.LayoutParams(columnWidth, fixHeight);
            // Every frozen cell gets explicit columnWidth by fixHeight params.
            viewGroup.addView(textView,param);
            
         }
        textView.setText(label);
        textView.setTextColor(color);
        
    }

    @Override
    public void setValue(ViewGroup viewGroup, int index, String label, int color)
    {
        TextView textView ;
        if(viewGroup.getChildCount()>index){
           textView = (TextView)viewGroup.getChildAt(index);
        }
        else{
            LinearLayout.LayoutParams param = null;
             textView = (TextView) inflater.inflate(R.layout.captial_dragable_list_item_cell, null);
            if(viewGroup == contentColumn){
                textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL );
            }else{
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
            param= new LinearLayout.LayoutParams(columnWidth, height);
            viewGroup.addView(textView,param);
         }
        textView.setText(label);
        textView.setTextColor(color);
        
    }

}
