package com.evtanix.android.view.base;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

/**
 * MTabRelativeLayout whose pages also get each table reply row by row: after setTableData,
 * initData passes a table with rows to initArrayData and an empty one to doNoTableData.
 */
public class MTabRelativeLayoutC extends MTabRelativeLayout {

    public MTabRelativeLayoutC(Context context) {
        super(context);
    }

    public MTabRelativeLayoutC(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void handleTableDataReply(StuffTableStruct tableData) {
        MTableAdapter.TableStruct table = createTableStruct(tableData);
        setTableData(table);
        initData(table, table.mItems.size(), 0);
    }

    /**
     * @param length 行数
     * @param scrollPosition 列表滚动到的行
     */
    public void initData(MTableAdapter.TableStruct tempData, int length, int scrollPosition) {
        if (tempData == null || length <= 0) {
            doNoTableData();
            return;
        }
        initArrayData(tempData, length);
        if (tableListView != null && scrollPosition > 0 && scrollPosition < length) {
            tableListView.setSelection(scrollPosition);
        }
    }

    /**
     * 收到有数据的表格，子类重写
     */
    protected void initArrayData(MTableAdapter.TableStruct tempData, int length) {
    }

    /**
     * 收到空表格，子类重写
     */
    protected void doNoTableData() {
    }
}
