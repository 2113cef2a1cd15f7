/*
 * Requests the subscription records for a date range given through setInterval, and turns each
 * reply into either a table model or a tips dialog. request sends the two dates as a parameter
 * string under the two date ids to the middleware buffer for frame 3487 and page 20445. If either
 * date is unset, it sends an empty string instead. receive copies a table reply column by column
 * into a model and sends it as message 1 to a handler on the main looper. A text reply is posted
 * to the view's queue as a dialog task. showTipsDialog keeps at most one dialog, and onRemove
 * drops pending messages and closes that dialog before the base class removal.
 */
package com.evtanix.android.weituo;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.component.model.AndroidColumnDragableTableModel;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import unnamed.ApplyColumnTableHandler;
import unnamed.DialogFactory;
import unnamed.ApplyTableTipsDismissClickListener;
import unnamed.RequestParamFactory;
import unnamed.TipsDialogRunnable;

/**
 * 申购查询表格：按起止日期请求申购记录，表格数据经主线程的处理器放入列表，提示信息以对话框显示。
 */
public class ApplyColumnDragableTable extends ColumnDragableTable {

    private static final int FRAME_ID = 3487;
    private static final int PAGE_ID = 20445;
    /** 起始日期、结束日期 */
    private static final int[] DATE_IDS = {36633, 36634};

    /**
     * Bound to the main looper, so the model built in receive is handled on the UI thread,
     * whatever thread receive runs on.
     */
    private Handler tableHandler = new ApplyColumnTableHandler(this, Looper.getMainLooper());
    /**
     * Holds the dialog opened by showTipsDialog. It is null before the first dialog, after
     * onRemove, and when the factory gave no dialog.
     */
    private Dialog tipsDialog;
    private String startDate;
    private String endDate;

    public ApplyColumnDragableTable(Context context) {
        super(context);
    }

    public ApplyColumnDragableTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置查询的起止日期（命令格式），下次请求时使用
     */
    public void setInterval(String start, String end) {
        // Only stored here; nothing is sent until request runs. Both values must be non-null for
        // the dates to go out.
        startDate = start;
        endDate = end;
    }

    @Override
    public void request() {
        // Stays empty when either date is null, so the request then carries no date parameters at
        // all.
        String text = "";
        if (startDate != null && endDate != null) {
            text = RequestParamFactory.create(DATE_IDS, new String[]{startDate, endDate}).build();
        }
        MiddlewareProxy.addRequestToBuffer(FRAME_ID, PAGE_ID, getInstanceId(), text);
    }

    @Override
    public void receive(StuffBaseStruct data) {
        if (data instanceof StuffTableStruct) {
            // The model travels in obj, with what set to 1 to tag it as a table result.
            Message msg = new Message();
            msg.what = 1;
            msg.obj = buildModel((StuffTableStruct) data);
            tableHandler.sendMessage(msg);
        } else if (data instanceof StuffTextStruct) {
            StuffTextStruct text = (StuffTextStruct) data;
            // Posted rather than shown here so the dialog is built on the view's thread; the
            // runnable receives the caption and the content.
            post(new TipsDialogRunnable(this, text.getCaption(), text.getContent()));
        }
    }

    /**
     * Transposes the column-keyed reply into row-major arrays: for each head id, getData and
     * getDataColor of that id fill column col of every row. Cells beyond a short or null column
     * stay null in values and 0 in colors. For example, with 3 rows and ids {a, b} where b has
     * only 2 values, values[2][1] stays null. A null id array gives zero columns but still
     * rowCount rows.
     */
    private AndroidColumnDragableTableModel buildModel(StuffTableStruct table) {
        int rowCount = table.getRow();
        int[] ids = table.getTableHeadId();
        if (ids == null) {
            ids = new int[0];
        }
        String[][] values = new String[rowCount][ids.length];
        int[][] colors = new int[rowCount][ids.length];
        for (int col = 0; col < ids.length; col++) {
            String[] columnValues = table.getData(ids[col]);
            int[] columnColors = table.getDataColor(ids[col]);
            for (int row = 0; row < rowCount; row++) {
                if (columnValues != null && row < columnValues.length) {
                    values[row][col] = columnValues[row];
                }
                if (columnColors != null && row < columnColors.length) {
                    colors[row][col] = columnColors[row];
                }
            }
        }
        AndroidColumnDragableTableModel tableModel = new AndroidColumnDragableTableModel(PAGE_ID);
        tableModel.setIds(ids);
        tableModel.setRows(rowCount);
        // Takes the reply's own column count, which need not equal ids.length.
        tableModel.setCols(table.getCol());
        tableModel.setValues(values);
        tableModel.setColors(colors);
        tableModel.setTableHeads(table.getTableHead());
        // The total equals this reply's row count and the scroll starts at 0, so the model
        // describes one complete page from the top.
        tableModel.setTotalSize(rowCount);
        tableModel.setScrollPos(0);
        return tableModel;
    }

    /**
     * 显示提示框，同一时间只保留一个
     */
    public void showTipsDialog(String title, String message) {
        // The old dialog is dismissed first so that only one tips dialog is on screen.
        if (tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
        }
        tipsDialog = DialogFactory.createSingleButtonDialog(getContext(), title, message,
                getResources().getString(R.string.label_ok_key));
        // If the factory gives null, nothing is shown and tipsDialog stays null.
        if (tipsDialog != null) {
            // The single button is looked up as btn_left and closed through a listener that gets
            // this table and the dialog.
            tipsDialog.findViewById(R.id.btn_left).setOnClickListener(new ApplyTableTipsDismissClickListener(this, tipsDialog));
            tipsDialog.show();
        }
    }

    @Override
    public void onRemove() {
        // Clears every pending message so no model is handled after removal; this runs before
        // super.onRemove.
        tableHandler.removeCallbacksAndMessages(null);
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        super.onRemove();
    }

    @Override
    public DataCollect getBaseDataCollect() {
        // This table supplies no data collect, no extra request string and no footer view.
        return null;
    }

    @Override
    public String getExtrRequestStr(boolean flag) {
        return null;
    }

    @Override
    public View getFooterView() {
        return null;
    }
}
