/*
 * Builds a list row of equal-width cells for sector quotes and keeps one ViewHolder per cell in
 * the row's tag. setColumnPerRow must come first; buildItemViewAndViewHolder then creates the
 * cells once, and callers read the holders back to bind data with bind or setValue. Each cell is a
 * FrameLayout whose first child holds the name, change and lead-stock texts. Its other children
 * are sixteen bare divider views that callers find by id.
 */
package com.evtanix.android.component.fenshitab.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.hangqing.DigitalTextView;
import com.evtanix.android.component.hangqing.HQDataModel;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import unnamed.TableData;

/**
 * One list row of mColumnPerRow equal-width sector cells (name, change, leading stock). Their
 * holders are stored as the view tag. Each cell carries its dividers, which the list hides by
 * column and row.
 */
public class BankuaiItemView extends LinearLayout {
    /**
     * Number of cells; it is 0 until set, in which case the row is built with no cells and an
     * empty holder array.
     */
    private int mColumnPerRow;

    public BankuaiItemView(Context context) {
        super(context);
    }

    public BankuaiItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be set before buildItemViewAndViewHolder.
     */
    public void setColumnPerRow(int columnPerRow) {
        this.mColumnPerRow = columnPerRow;
    }

    /**
     * showLeadStock adds the leading stock line under the change value of every cell.
     */
    public void buildItemViewAndViewHolder(boolean showLeadStock) {
        Resources r = getContext().getResources();
        int itemHeight = r.getDimensionPixelSize(R.dimen.hangqing_bankuai_item_height);
        setOrientation(HORIZONTAL);
        // Example: an item height of 60 px gives a 120 px row when the lead-stock line is shown,
        // and 60 px otherwise.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                showLeadStock ? itemHeight * 2 : itemHeight));
        ViewHolder[] viewHolderArray = new ViewHolder[mColumnPerRow];
        for (int count = 0; count < mColumnPerRow; count++) {
            // A FrameLayout lets the dividers lie over the texts; the text column is added first
            // so it is child 0, which setVisible relies on.
            FrameLayout cell = new FrameLayout(getContext());
            LinearLayout content = new LinearLayout(getContext());
            content.setOrientation(VERTICAL);
            content.setGravity(Gravity.CENTER);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.layout = cell;
            viewHolder.bankuaiName = createText(content, false);
            // The cast holds because createText builds a DigitalTextView when digital is true.
            viewHolder.zhangfu = (DigitalTextView) createText(content, true);
            viewHolder.leadStockName = createText(content, false);
            // The lead-stock text is built in every cell and only hidden, so bind and setValue can
            // set it either way.
            viewHolder.leadStockName.setVisibility(showLeadStock ? View.VISIBLE : View.GONE);
            cell.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            // Dividers are 1 px wide or high and have no background, so they stay invisible until
            // a caller colours them. The ids repeat in every cell, so they must be looked up
            // within the cell (the holder's layout); a search on the whole row finds the first
            // cell's divider.
            addDivider(cell, R.id.divider_left, 1, -1, Gravity.LEFT);
            addDivider(cell, R.id.divider_center, 1, -1, Gravity.RIGHT);
            addDivider(cell, R.id.divider_right, 1, -1, Gravity.RIGHT);
            addDivider(cell, R.id.divider_bottom, -1, 1, Gravity.BOTTOM);
            addDivider(cell, R.id.table_item_leftline, 1, -1, Gravity.LEFT);
            addDivider(cell, R.id.table_item_bottomline, -1, 1, Gravity.BOTTOM);
            addDivider(cell, R.id.table_item_bottomline_shortleft, -1, 1, Gravity.BOTTOM | Gravity.LEFT);
            addDivider(cell, R.id.table_item_bottomline_shortright, -1, 1, Gravity.BOTTOM | Gravity.RIGHT);
            // the US market page's index cells (MeiGuPage.bindItemDivider)
            addDivider(cell, R.id.divider1_152b, 1, -1, Gravity.LEFT);
            addDivider(cell, R.id.divider2_152c, 1, -1, Gravity.RIGHT);
            addDivider(cell, R.id.divider3_152d, 1, -1, Gravity.RIGHT);
            addDivider(cell, R.id.divide_bottom, -1, 1, Gravity.BOTTOM);
            // the hot-sector page's cells (BankuaiPage.setItemDividers)
            addDivider(cell, R.id.hexin_divider_1, 1, -1, Gravity.LEFT);
            addDivider(cell, R.id.hexin_divider_2, 1, -1, Gravity.RIGHT);
            addDivider(cell, R.id.hexin_divider_3, 1, -1, Gravity.RIGHT);
            addDivider(cell, R.id.hexin_divider_4, -1, 1, Gravity.BOTTOM);
            // Equal weights split the row width evenly among the cells.
            addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
            viewHolderArray[count] = viewHolder;
        }
        // Callers read this array back from the tag to bind each cell.
        setTag(viewHolderArray);
    }

    private TextView createText(LinearLayout parent, boolean digital) {
        // The change value uses 15 sp and the name and lead stock 14 sp; each text is kept to one
        // line.
        TextView tv = digital ? new DigitalTextView(getContext()) : new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, digital ? 15 : 14);
        parent.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    /**
     * width or height -1 stands for match_parent.
     */
    private void addDivider(FrameLayout cell, int id, int width, int height, int gravity) {
        View divider = new View(getContext());
        divider.setId(id);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                width == -1 ? FrameLayout.LayoutParams.MATCH_PARENT : width,
                height == -1 ? FrameLayout.LayoutParams.MATCH_PARENT : height, gravity);
        cell.addView(divider, lp);
    }

    /**
     * Holds one cell's texts; layout is the cell itself, and the other fields are filled only by
     * buildItemViewAndViewHolder.
     */
    public static class ViewHolder {
        public View layout;
        TextView bankuaiName;
        DigitalTextView zhangfu;
        TextView leadStockName;
        /** 涨幅所在的列 id */
        private int valueId = 34818;

        /**
         * Switches which column bind and setValue read for the change; the default 34818 is used
         * until this is called.
         */
        public void setValueId(int id) {
            this.valueId = id;
        }

        /**
         * Name from field 55, change from the value id (signed, coloured by its own entry) and the
         * leading stock from field 35284.
         */
        public void bind(TableData tableData, int row, Context context) {
            // A null table leaves the texts as they were.
            if (tableData == null) {
                return;
            }
            bankuaiName.setText(tableData.getString(row, 55));
            bankuaiName.setTextColor(ThemeManager.getColor(context, R.color.text_color_03c8));
            // A fresh StringBuffer is passed on each call, so nothing carries over between cells.
            zhangfu.setText(HexinUtils.signValue(tableData.getString(row, valueId), new StringBuffer()));
            zhangfu.setTextColor(HexinUtils.getTransformedColor(tableData.getColor(row, valueId), context));
            leadStockName.setText(tableData.getString(row, 35284));
            leadStockName.setTextColor(ThemeManager.getColor(context, R.color.text_light_color));
        }

        /**
         * Shows or hides the cell's texts; its background and dividers stay.
         */
        public void setVisible(View container, int visibility) {
            // container must be a ViewGroup whose first child is the text column, as the holder's
            // layout cell is; any other view fails the cast.
            View content = ((ViewGroup) container).getChildAt(0);
            if (content != null) {
                content.setVisibility(visibility);
            }
        }

        /**
         * The same cell bound from an HQDataModel row.
         */
        public void setValue(HQDataModel model, int row, Context context) {
            if (model == null) {
                return;
            }
            // Sets the same fields and colours as bind, read through getValueById and
            // getColorById.
            bankuaiName.setText(model.getValueById(row, 55));
            bankuaiName.setTextColor(ThemeManager.getColor(context, R.color.text_color_03c8));
            zhangfu.setText(HexinUtils.signValue(model.getValueById(row, valueId), new StringBuffer()));
            zhangfu.setTextColor(HexinUtils.getTransformedColor(model.getColorById(row, valueId), context));
            leadStockName.setText(model.getValueById(row, 35284));
            leadStockName.setTextColor(ThemeManager.getColor(context, R.color.text_light_color));
        }
    }
}
