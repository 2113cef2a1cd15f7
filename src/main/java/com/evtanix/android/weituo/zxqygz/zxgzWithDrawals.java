/*
 * Shows a table of entries in which tapping a row inside the loaded window opens a confirmation
 * dialog built from that row's values. On confirmation, notifyDialogClick sends a request carrying
 * the row's 2102, 2135 and 2106 values. The tips response is then shown, and the page is requested
 * again from the first visible row.
 */
package com.evtanix.android.weituo.zxqygz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.DialogRunnable;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.ResultRunnable;

public class zxgzWithDrawals extends WeiTuoColumnDragableTable {
    /**
     * The start row and count are formatted into the 36694 and 36695 slots.
     */
    private static String pageRequest = "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s";

    public zxgzWithDrawals(Context context) {
        super(context);
    }

    public zxgzWithDrawals(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void notifyDialogClick(boolean z, int i) {
        if (z) {
            // i is an absolute list position, so the model row is i minus scrollPos. Example: i 25
            // with scrollPos 20 reads row 5. Nothing is sent unless z is true.
            MiddlewareProxy.request(3303, 21790, getInstanceId(), "\r\nreqctrl=4630\r\nctrlcount=3\r\nctrlid_0=2102\r\nctrlvalue_0=" + this.model.getValueById(i - this.model.scrollPos, 2102) + "\r\nctrlid_1=2135\r\nctrlvalue_1=" + this.model.getValueById(i - this.model.scrollPos, 2135) + "\r\nctrlid_2=2106\r\nctrlvalue_2=" + this.model.getValueById(i - this.model.scrollPos, 2106));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        int i2 = i - this.model.scrollPos;
        String message = buildConfirmMessage(i2);
        // Taps outside the loaded window (scrollPos up to scrollPos plus rows) open no dialog.
        if (this.model != null && i >= this.model.scrollPos && i < this.model.scrollPos + this.model.rows) {
            showDialog("撤单确认", message, getContext(), "", i);
        }
    }

    private String buildConfirmMessage(int i) {
        // Returns null when there is no model or when reading any value throws.
        try {
            if (this.model != null) {
                return "1.账户:  " + this.model.getValueById(i, 2106) + "\n2.证券名称:  " + this.model.getValueById(i, 2103) + "\n3.证券代码:  " + this.model.getValueById(i, 2102) + "\n4.合同编号:  " + this.model.getValueById(i, 2135) + "\n5.操作:  撤" + this.model.getValueById(i, 2109) + "\n6.委托价格:  " + this.model.getValueById(i, 2127) + "\n7.委托数量:  " + this.model.getValueById(i, 2126) + "\n你是否确认以上撤单委托";
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public void showDialog(String str, String str2, Context context, String str3, int i) {
        // post defers the dialog to the view's message queue. Only the title, the message and the
        // position are passed on.
        post(new DialogRunnable(this, str, str2, i));
    }

    @Override
    public void handleTipsMessage(StuffTextStruct errorResponse) {
        // The result text is shown, and then the table is re-requested so it reflects the change.
        post(new ResultRunnable(this, errorResponse.getContent()));
        refreshData();
    }

    private void refreshData() {
        // Reloads 20 rows from the first visible row, or from row 0 when there is no model.
        requestPage(this.model != null ? this.listview.getFirstVisiblePosition() : 0, 20);
    }

    private void requestPage(int i, int i2) {
        // A negative start becomes 0 and a negative count becomes 20.
        int i3 = i < 0 ? 0 : i;
        if (i2 < 0) {
            i2 = 20;
        }
        MiddlewareProxy.request(3303, 21790, getInstanceId(), String.format(pageRequest, Integer.valueOf(i3), Integer.valueOf(i2)));
    }

    @Override
    public ColumnDragableTable.DataCollect getBaseDataCollect() {
        return new ColumnDragableTable.DataCollect(0, 21790, 3303, this.pageType, null, null);
    }

    @Override
    public void request() {
        refreshData();
    }
}
