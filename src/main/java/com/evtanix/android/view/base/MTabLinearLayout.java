/*
 * Turns each table reply into rows for a list. mHandler calls handleTableDataReply, which builds a
 * TableStruct with createTableStruct and hands it to setTableData. The list and adapter are set up
 * in onFinishInflate after MLinearLayout has bound its tagged text views. initMTableAdapter is
 * called once there, so a subclass supplies its adapter by overriding it.
 */
package com.evtanix.android.view.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the trade pages that show one table reply as a list. The list is the ListView with id
 * table_listview in the layout, or one added at the end of this layout. The adapter comes from
 * initMTableAdapter; every table reply is turned into an MTableAdapter.TableStruct and passed to
 * setTableData, which then calls notifyHasDataReceive or notifyNoDataReceive.
 */
public class MTabLinearLayout extends MLinearLayout implements AdapterView.OnItemClickListener {

    /** 列表 */
    protected ListView tableListView;
    /** the same list as tableListView */
    protected ListView listView;
    /** 列表适配器 */
    public MTableAdapter ta;
    /** 无数据时的提示，为空时不提示 */
    protected String noDataAlert;

    public MTabLinearLayout(Context context) {
        super(context);
    }

    public MTabLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initListView();
    }

    private void initListView() {
        // findViewById searches the whole view tree, so the list may sit at any depth.
        View view = findViewById(R.id.table_listview);
        if (view instanceof ListView) {
            tableListView = (ListView) view;
        } else {
            tableListView = new ListView(getContext());
            // A height of 0 with weight 1 makes the added list take the height left over in a
            // vertical layout.
            addView(tableListView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        listView = tableListView;
        ta = initMTableAdapter(getContext());
        // With no adapter the list stays empty, and setTableData only runs the notify methods.
        if (ta != null) {
            tableListView.setAdapter(ta);
        }
        // Set even when there is no adapter. onItemClick does nothing unless a subclass overrides
        // it.
        tableListView.setOnItemClickListener(this);
    }

    /**
     * 创建列表适配器，子类重写
     */
    protected MTableAdapter initMTableAdapter(Context context) {
        return null;
    }

    @Override
    public void handleTableDataReply(StuffTableStruct tableData) {
        setTableData(createTableStruct(tableData));
    }

    /**
     * Copies the reply column by column; a column the reply lacks stays null with colour 0.
     */
    protected MTableAdapter.TableStruct createTableStruct(StuffTableStruct tableData) {
        MTableAdapter.TableStruct table = new MTableAdapter.TableStruct();
        int rows = tableData.getRow();
        int[] tableIds = tableData.getTableHeadId();
        // With no head ids or no rows, the returned table gets no items from the reply.
        if (tableIds == null || rows <= 0) {
            return table;
        }
        int cols = tableIds.length;
        table.mHead.tableIds = tableIds;
        table.mHead.tableHead = tableData.getTableHead();
        List<MTableAdapter.ItemStruct> items = new ArrayList<MTableAdapter.ItemStruct>();
        for (int row = 0; row < rows; row++) {
            MTableAdapter.ItemStruct item = new MTableAdapter.ItemStruct();
            item.values = new String[cols];
            item.colors = new int[cols];
            // Example: head ids {10, 11}, 2 rows, data for 10 is {"a","b"} and data for 11 is
            // {"c"}. Row 0 becomes {"a","c"} and row 1 becomes {"b", null}, and any colours not
            // found stay 0.
            for (int col = 0; col < cols; col++) {
                // Both column arrays are fetched again for every row, so a table takes rows times
                // columns lookups of each.
                String[] values = tableData.getData(tableIds[col]);
                int[] colors = tableData.getDataColor(tableIds[col]);
                if (values != null && row < values.length) {
                    item.values[col] = values[row];
                }
                if (colors != null && row < colors.length) {
                    item.colors[col] = colors[row];
                }
            }
            items.add(item);
        }
        table.mItems = items;
        return table;
    }

    /**
     * 设置列表数据
     */
    public void setTableData(MTableAdapter.TableStruct data) {
        if (ta != null) {
            ta.setTableStruct(data);
            // Null data still clears the list, by passing an empty list.
            ta.replaceAll(data != null ? data.mItems : new ArrayList<MTableAdapter.ItemStruct>());
        }
        // Only a non-empty items list counts as data. Null data, null items and an empty list all
        // take the else path.
        if (data != null && data.mItems != null && data.mItems.size() > 0) {
            notifyHasDataReceive();
        } else {
            // The alert opens on every empty reply, before notifyNoDataReceive runs.
            if (!TextUtils.isEmpty(noDataAlert)) {
                showNoDataAlert();
            }
            notifyNoDataReceive();
        }
    }

    private void showNoDataAlert() {
        new AlertDialog.Builder(getContext()).setTitle(getResources().getString(R.string.notice))
                .setMessage(noDataAlert)
                .setPositiveButton(getResources().getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * 收到有数据的表格后调用
     */
    public void notifyHasDataReceive() {
    }

    /**
     * 收到空表格后调用
     */
    public void notifyNoDataReceive() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
