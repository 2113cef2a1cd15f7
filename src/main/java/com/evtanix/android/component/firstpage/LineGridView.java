/*
 * A GridView that draws its own cell dividers after the children are drawn. It works out the
 * column count from the first cell's width. Each cell that is not last in its row gets a vertical
 * line on its right, inset by a dimension resource at top and bottom, and each cell not in the
 * last row gets a line along its bottom. The color is the theme's first-page line color until
 * setDividerColor supplies one.
 */
package com.evtanix.android.component.firstpage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

public class LineGridView extends GridView {

    /**
     * 是否有了自定义的分隔线颜色
     */
    private boolean hasCustomDividerColor ;

    /**
     * 自定分割线颜色
     */
    private int dividerColor ;

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineGridView(Context context) {
        super(context);
    }

    public LineGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置 自定分割线颜色
     * @param color 分割线颜色
     */
    public void setDividerColor(int color){
       dividerColor = color;
       hasCustomDividerColor = true;
       // Forces a redraw so the new color is applied without waiting for another layout change.
       invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        // Children are drawn first so the divider lines paint over them.
        super.dispatchDraw(canvas);
        View cellView = getChildAt(0);

        if (cellView != null) {
            // Assumes equal-width cells and a first cell with nonzero width. Example: grid 720
            // wide, cell 180 gives 4 columns.
            int column = getWidth() / cellView.getWidth();
            int childCount = getChildCount();

            Paint paint = new Paint();

            paint.setStyle(Paint.Style.FILL);
            if( hasCustomDividerColor ){
                paint.setColor(dividerColor);
            }else{
                paint.setColor(ThemeManager.getColor(getContext(),R.color.firstpage_line_color));
            }

           // The top and bottom inset applied to the vertical dividers only.
           int offset = getResources().getDimensionPixelOffset(R.dimen.firstpage_tab_divider_vertical_margin);

            for (int index = 0; index < childCount; index++) {
                View cellItem = getChildAt(index);
                // 不是每行最后一个，画右侧竖线

                if ((index + 1) % column != 0) {
                    canvas.drawLine(cellItem.getRight(), cellItem.getTop() + offset,
                            cellItem.getRight(), cellItem.getBottom() - offset, paint);
                }

                //不是最后一行，画底线
                if ((index / column + 1) < (childCount + column - 1) / column) {
                    canvas.drawLine(cellItem.getLeft(), cellItem.getBottom(), cellItem
                            .getRight(), cellItem.getBottom(), paint);
                }
            }
        }
    }
}
