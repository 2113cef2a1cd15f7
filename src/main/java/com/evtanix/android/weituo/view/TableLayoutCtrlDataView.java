/*
 * Lays out a grid of label/value text pairs from a TableDataSource and fills the value cells from
 * a StuffCtrlStruct. setAdapter builds the empty grid at once, and because there is no data yet,
 * every id listed by getColumnWidths starts hidden. notifyDataReceived then writes trimmed content
 * into value cells, which it finds by their integer tag. When content arrives for an id that has
 * no cell, the grid is torn down and rebuilt with that data so the cell appears, and then it is
 * filled again. The id array from getColumnTypes, paired by index with getTitles, is the key
 * shared by building, filling and clearing.
 */
package com.evtanix.android.weituo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.TableDataSource;

/**
 * 灵活配置布局的显示控件
 * 
 */
public class TableLayoutCtrlDataView extends TableLayout {
    public TableLayoutCtrlDataView(Context context) {
        super(context);
        // Stretching every column lets each 1dp-wide cell grow, so the pairs share the row width.
        setStretchAllColumns(true);
    }

    public TableLayoutCtrlDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStretchAllColumns(true);
    }

    /**
     * Supplies ids, titles, the column count and optional cell views; while it is null every
     * public method returns early.
     */
    TableDataSource adapter;

    public void setAdapter(TableDataSource m) {
        adapter = m;
        // Builds with no data, so ids listed by getColumnWidths are hidden until content for them
        // arrives.
        buildTable(null);
    }

    /**
     * 创建表格
     */
    private void buildTable(StuffBaseStruct dm) {
        if (adapter == null) {
            return;
        }

        // Each cell asks for only 1dp and stretching supplies the rest; each row gets a 4dp bottom
        // margin.
        TableRow.LayoutParams tamp = new TableRow.LayoutParams(HexinUtils.dip2px(getContext(), 1.0F), TableLayout.LayoutParams.WRAP_CONTENT);
        TableLayout.LayoutParams vrmp = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        vrmp.setMargins(0, 0, 0, HexinUtils.dip2px(getContext(), 4.0F));
        int[] columnWidths = adapter.getColumnTypes();
        /**
         * title在上,title和其对应的value占两列,与水平方向的row相比
         */
        String[] listData = adapter.getTitles();

        // Ids and titles are matched by index, so arrays of unequal length abandon the build.
        if (columnWidths == null || listData == null || columnWidths.length != listData.length) {
            return;
        }

        int lineCount = columnWidths.length; //水平线的(行)数

        // i advances only inside the inner loop, for hidden ids as well as placed pairs, so this
        // loop ends once every id is consumed.
        for (int i = 0; i < lineCount;) {
            TableRow newLine = new TableRow(getContext());//每一个TableRow是一行

            // column counts only visible pairs, so a row holds up to getColumnCount pairs; five
            // visible ids with a count of 2 give rows of 2, 2 and 1 pairs.
            for (int column = 0; column < adapter.getColumnCount() && i < lineCount;) {
                if (!shouldShowColumn(columnWidths[i], dm)) {
                    i++;
                    continue;//隐藏一属性数据
                }

                // The adapter may supply the label view; when it returns null a themed default is
                // created instead.
                TextView s1 = (TextView) adapter.getHeaderView();
                if (s1 == null) {
                    s1 = new TextView(getContext());
                    s1.setTextColor(ThemeManager.getColor(getContext(), R.color.global_text_minus));
                    s1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.font_size_8));
                }
                s1.setText(listData[i]);
                newLine.addView(s1, tamp);
                TextView s3 = (TextView) adapter.getFooterView();
                if (s3 == null) {
                    s3 = new TextView(getContext());
                    s3.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
                    s3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.font_size_8));
                }
                // The id, autoboxed to an Integer, tags the value cell, and findViewWithTag
                // matches by equals, which is how the later methods find this cell.
                s3.setTag(columnWidths[i]);
                newLine.addView(s3, tamp);
                i++;
                column++;
            }
            addView(newLine, vrmp);
        }
    }

    public void notifyDataReceived(StuffBaseStruct dm) {
        if (adapter == null) {
            return;
        }

        int[] columnWidths = adapter.getColumnTypes();
        String[] listData = adapter.getTitles();
        if (columnWidths == null || listData == null || columnWidths.length != listData.length) {
            return;
        }
        //设置数据
        if (dm instanceof StuffCtrlStruct) {
            for (int i = 0; i < columnWidths.length; i++) {
                TextView s3 = (TextView) findViewWithTag(columnWidths[i]);
                String valueStr = ((StuffCtrlStruct) dm).getCtrlContent(columnWidths[i]);
                // A found cell gets the trimmed text, and null content leaves it untouched; a
                // missing cell with nonblank content means the id was hidden at build time, so the
                // table is rebuilt.
                if (s3 != null && valueStr != null) {
                    s3.setText(valueStr.trim());
                } else if (s3 == null && valueStr != null && !TextUtils.isEmpty(valueStr.trim())) {
                    //有数据但没有对应的控件时,重新构表
                    rebuildTable(dm);
                }
            }
        }
    }

    /**
     * 重建表格
     */
    private void rebuildTable(StuffBaseStruct dm) {
        // Removing all rows first keeps buildTable from appending a second grid; the following
        // notifyDataReceived fills the new cells.
        this.removeAllViews();
        buildTable(dm);
        notifyDataReceived(dm);
    }

    /**
     *
     * 清除标签中的值
     */
    public void clearData() {
        if (adapter == null) {
            return;
        }
        // Only value cells are blanked; the labels and the row layout stay.
        int[] columnWidths = adapter.getColumnTypes();
        if (columnWidths == null) {
            return;
        }
        for (int i = 0; i < columnWidths.length; i++) {
            TextView s3 = (TextView) findViewWithTag(columnWidths[i]);
            if (s3 != null)
            s3.setText(null);
        }
    }

    /**
     *
     * 传入的数组中的值设为空
     */
    public void clearData(int[] ids) {
        // The ids are matched as tags, so only cells built for matching adapter ids are cleared,
        // and unknown ids are skipped.
        if (ids == null) {
            return;
        }
        for (int i = 0; i < ids.length; i++) {
            TextView s3 = (TextView) findViewWithTag(ids[i]);
            if (s3 != null)
                s3.setText(null);
        }
    }

    /**
     * 是否显示某列数据
     */
    private boolean shouldShowColumn(int cloumn, StuffBaseStruct dm) {
        if (adapter == null) {
            return true;
        }

        // An id in this array is shown only when dm is a StuffCtrlStruct with nonblank content for
        // it, and it is hidden when dm is null; ids not listed, or any id when dm is another
        // struct type, are shown.
        int[] columWidths = adapter.getColumnWidths();

        for (int i = 0; i < columWidths.length; i++) {
            if (cloumn == columWidths[i]) {
                if (dm == null) {
                    return false;
                }


                if (dm instanceof StuffCtrlStruct) {
                    String valueStr = ((StuffCtrlStruct) dm).getCtrlContent(cloumn);
                    // Trimming before the check makes whitespace-only content count as empty.
                    valueStr = TextUtils.isEmpty(valueStr) ? null : valueStr.trim();
                    if (TextUtils.isEmpty(valueStr)) {
                        return false;
                    }else{
                        return true;
                    }
                }
            }
        }

        return true;
    }
}
