/*
 * Draws a table as a vertical LinearLayout of plain child views instead of a recycling list. The
 * adapter subclass supplies the row views, the cell views, the counts and the layout params.
 * getView fills each row with cells separated by vertical dividers, and showAllViews stacks the
 * rows between horizontal dividers. setAdapter links the adapter back to this view, so the
 * adapter's notifyDataSetChanged rebuilds every child. handleTableDataReply turns a
 * StuffTableStruct into the adapter's table data.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import java.util.ArrayList;
import java.util.List;

public class TableView extends LinearLayout {
    /**
     * Null until setAdapter is called; showAllViews uses it without a check.
     */
    private ABTableAdapter adapter;

    public static abstract class ABTableAdapter extends BaseAdapter {
        /**
         * Replaced by handleTableDataReply whenever the reply has header ids and a row count that
         * is not negative.
         */
        public MTableAdapter.TableStruct table;
        private Context context;
        /**
         * When this is a TableView, notifyDataSetChanged rebuilds that view instead of sending the
         * normal adapter notification.
         */
        private View linkView;

        public abstract int getCellCount(int i);

        public abstract ViewGroup.LayoutParams getCellLayouParam(int i, int i2);

        public abstract View getCellView(int i, int i2, ViewGroup viewGroup);

        public abstract int getCount();

        public abstract ViewGroup.LayoutParams getLineLayoutParam(int i);

        public abstract View getLineView(int i, ViewGroup viewGroup);

        public ABTableAdapter(Context context) {
            this(context, null);
        }

        public ABTableAdapter(Context context, View linkView) {
            this.context = context;
            this.linkView = linkView;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * convertView is ignored; a row view that is not a ViewGroup, or that already has
         * children, is returned without cells. For 3 cells the row gets 7 children: divider, cell
         * 0, divider, cell 1, divider, cell 2, divider.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = getLineView(position, parent);
            if (!(view instanceof ViewGroup)) {
                return view;
            }
            ViewGroup parentView = (ViewGroup) view;
            if (parentView.getChildCount() > 0) {
                return view;
            }
            parentView.addView(getCellLine());
            // A null cell is skipped together with its divider, so the row has fewer columns.
            for (int i = 0; i < getCellCount(position); i++) {
                View cellView = getCellView(position, i, parentView);
                if (cellView != null) {
                    parentView.addView(cellView, getCellLayouParam(position, i));
                    parentView.addView(getCellLine());
                }
            }
            return view;
        }

        /**
         * Horizontal divider, full width and 1 pixel tall, placed between rows.
         */
        public View getLine() {
            View view = new View(this.context);
            view.setBackgroundColor(Color.parseColor("#cacaca"));
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            return view;
        }

        /**
         * Vertical divider, 1 pixel wide and full height, placed between cells.
         */
        public View getCellLine() {
            View line = new View(this.context);
            line.setBackgroundColor(Color.parseColor("#cacaca"));
            line.setLayoutParams(new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            return line;
        }

        public void setLinkView(View linkView) {
            this.linkView = linkView;
        }

        public void notifyDataSetChanged() {
            if (this.linkView instanceof TableView) {
                ((TableView) this.linkView).showAllViews();
            } else {
                super.notifyDataSetChanged();
            }
        }

        public Context getContext() {
            return this.context;
        }

        /**
         * Returns true only if the table was built and has at least one row and one column. Null
         * header ids or a negative row count return false and leave the table unchanged.
         */
        public boolean handleTableDataReply(StuffTableStruct inStuff) {
            int rows = inStuff.getRow();
            int cols = inStuff.getCol();
            String[] tableheads = inStuff.getTableHead();
            int[] tableids = inStuff.getTableHeadId();
            if (tableids != null && rows >= 0) {
                int maxLen = tableids.length;
                // Every header column gets the same color value, whatever the reply carries.
                int[] colors = new int[tableids.length];
                for (int i = 0; i < tableids.length; i++) {
                    colors[i] = -16777216;
                }
                this.table = new MTableAdapter.TableStruct();
                this.table.mHead = new MTableAdapter.HeadStruct();
                this.table.mHead.columnColors = colors;
                this.table.mHead.tableHead = tableheads;
                this.table.mHead.tableIds = tableids;
                List<MTableAdapter.ItemStruct> items = new ArrayList<>();
                for (int row = 0; row < rows; row++) {
                    MTableAdapter.ItemStruct itemStruct = new MTableAdapter.ItemStruct();
                    itemStruct.values = new String[maxLen];
                    itemStruct.colors = new int[maxLen];
                    for (int col = 0; col < maxLen; col++) {
                        int id = tableids[col];
                        // Looked up again for each row, so a reply with r rows and c columns makes
                        // r*c calls to getData and to getDataColor.
                        String[] dataStringArray = inStuff.getData(id);
                        int[] dataIntArray = inStuff.getDataColor(id);
                        // Missing text leaves the cell null, and missing colors leave the color at
                        // 0.
                        if (dataStringArray != null) {
                            itemStruct.values[col] = dataStringArray[row];
                        }
                        if (dataIntArray != null) {
                            itemStruct.colors[col] = dataIntArray[row];
                        }
                    }
                    items.add(itemStruct);
                }
                this.table.mItems = items;
                if (!(rows == 0 || cols == 0)) {
                    return true;
                }
                // Zero rows or zero columns still replace the table with the empty result, then
                // show an alert and return false.
                new AlertDialog.Builder(getContext()).setTitle("系统提示").setMessage("没有符合条件的数据").setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                return false;
            }
            return false;
        }
    }

    public TableView(Context context) {
        this(context, null);
    }

    public TableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Clears all children first; for 2 rows it adds divider, row 0, divider, row 1, divider. A
     * null row is skipped with its divider.
     */
    public void showAllViews() {
        removeAllViews();
        addView(this.adapter.getLine());
        for (int i = 0; i < this.adapter.getCount(); i++) {
            View view = this.adapter.getView(i, null, this);
            if (view != null) {
                addView(view, this.adapter.getLineLayoutParam(i));
                addView(this.adapter.getLine());
            }
        }
    }

    /**
     * Only links the two; nothing is drawn until notifyDataSetChanged or showAllViews is called.
     */
    public void setAdapter(ABTableAdapter adapter) {
        this.adapter = adapter;
        adapter.setLinkView(this);
    }
}
