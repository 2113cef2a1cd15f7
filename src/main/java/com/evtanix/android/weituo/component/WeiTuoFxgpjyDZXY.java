/*
 * request sends frame 2604 and page 22425 with an instance id from InstanceIdManager. receive
 * turns a table answer into a HeaderModel, or shows a text answer in a one-button dialog. The
 * model goes into the inherited model field and is handed to DzxyRefreshTask on mHandler.
 * headerColors and requestIds are rebuilt from the same answer and exposed through static getters.
 * onItemClick, showRequestDialog and showMessageDialog share buildContent and the inherited dialog
 * field, so each new dialog replaces the reference to the last one.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import unnamed.DialogFactory;
import unnamed.DzxyConfirmClickListener;
import unnamed.DzxyDismissClickListener;
import unnamed.DzxyRefreshTask;
import unnamed.DzxyRequestClickListener;
import unnamed.DzxyRequestHolderClickListener;
import unnamed.InstanceIdManager;

/**
 * 风险警示股票交易的电子协议列表：点一行先确认，再把该行前四列按列号发给 2604/22425 签署，
 * 服务器的提示关闭后重新取列表。
 */
public class WeiTuoFxgpjyDZXY extends ColumnDragableTableWeiTuo implements Component, NetWorkClinet {

    private static final int FRAME_ID = 2604;
    private static final int PAGE_ID = 22425;
    /** 一行送去签署的列数 */
    private static final int REQUEST_COLUMNS = 4;

    /**
     * -1 until an id is allocated; a failed allocation keeps the last id, so a full queue sends
     * the previous id, or -1 the first time.
     */
    private int instanceId = -1;
    /**
     * One colour per header column, all set to the theme's dark text colour.
     */
    private int[] headerColors;
    /**
     * Header ids of the first columns, at most four: a table with 6 columns gives its first 4 ids,
     * and one with 2 columns gives 2.
     */
    private int[] requestIds;

    /** 表头：与表格 model 同源，columns 是各列宽度 */
    public class HeaderModel extends ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel {
        public int[] columns;
    }

    /** 服务器提示框的确定按钮持有的页面 */
    public static class Holder {
        public final WeiTuoFxgpjyDZXY owner;

        public Holder(WeiTuoFxgpjyDZXY owner) {
            this.owner = owner;
        }
    }

    public static int[] getHeaderData(WeiTuoFxgpjyDZXY owner) {
        return owner.headerColors;
    }

    public static int[] getRequestIds(WeiTuoFxgpjyDZXY owner) {
        return owner.requestIds;
    }

    public static void handleSelection(WeiTuoFxgpjyDZXY owner, String[] values) {
        owner.showRequestDialog(values);
    }

    public WeiTuoFxgpjyDZXY(Context context) {
        super(context);
    }

    public WeiTuoFxgpjyDZXY(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The adapter, list and header are bound here to views from the layout; the header gets
        // mHandler and has sorting turned off.
        simpleListAdapter = new ColumnDragableTableWeiTuo.SimpleListAdapter();
        listview = (ColumnDragableListView) findViewById(R.id.content);
        listview.setAdapter(simpleListAdapter);
        listview.setOnScrollListener(this);
        listview.setDragableListViewTouchListener(this);
        listview.setOnItemClickListener(this);
        header = (DragableListViewItemExtWeiTuo) findViewById(R.id.header);
        header.setSortable(false);
        header.setMhandler(mHandler);
    }

    @Override
    public void receive(StuffBaseStruct data) {
        if (data instanceof StuffTableStruct) {
            StuffTableStruct table = (StuffTableStruct) data;
            int rows = table.getRow();
            int[] ids = table.getTableHeadId();
            // A table with no header ids or a negative row count is dropped, and the current model
            // stays.
            if (ids == null || rows < 0) {
                return;
            }
            String[][] values = new String[rows][ids.length];
            int[][] colors = new int[rows][ids.length];
            for (int col = 0; col < ids.length; col++) {
                String[] columnData = table.getData(ids[col]);
                int[] columnColors = table.getDataColor(ids[col]);
                // A column missing its data or its colours is skipped, leaving nulls and zeros in
                // that column of the grid.
                if (columnData == null || columnColors == null) {
                    continue;
                }
                for (int row = 0; row < rows; row++) {
                    values[row][col] = columnData[row];
                    colors[row][col] = columnColors[row];
                }
            }
            HeaderModel headerModel = new HeaderModel();
            headerModel.ids = ids;
            headerModel.rows = rows;
            headerModel.cols = table.getCol();
            headerModel.values = values;
            headerModel.colors = colors;
            headerModel.tableHeads = table.getTableHead();
            headerModel.columns = table.getColLens();
            // columns and colLens share the one array from getColLens.
            headerModel.colLens = headerModel.columns;
            // totalSize equals rows and scrollPos is 0, so the model covers the whole table from
            // its first row.
            headerModel.totalSize = rows;
            headerModel.scrollPos = 0;
            headerColors = new int[ids.length];
            java.util.Arrays.fill(headerColors, ThemeManager.getColor(getContext(), R.color.text_dark_color));
            requestIds = new int[Math.min(REQUEST_COLUMNS, ids.length)];
            System.arraycopy(ids, 0, requestIds, 0, requestIds.length);
            // model is set before the refresh is posted, so row clicks read the same data the
            // refresh task draws.
            model = headerModel;
            mHandler.post(new DzxyRefreshTask(this, headerModel, headerModel.tableHeads));
        } else if (data instanceof StuffTextStruct) {
            final StuffTextStruct text = (StuffTextStruct) data;
            // Posted so the dialog is built and shown on the UI thread.
            post(new Runnable() {
                @Override
                public void run() {
                    showMessageDialog(text.getCaption(), text.getContent());
                }
            });
        }
    }

    private void showMessageDialog(String title, String content) {
        // Empty content shows nothing; an empty title falls back to the default title.
        if (content == null || "".equals(content)) {
            return;
        }
        if (title == null || "".equals(title)) {
            title = getResources().getString(R.string.dialog_default_title);
        }
        dialog = DialogFactory.createSingleButtonDialog(getContext(), title, content,
                getResources().getString(R.string.button_confirm));
        // The confirm button gets a Holder that wraps this page rather than the page itself.
        dialog.findViewById(R.id.btn_left).setOnClickListener(new DzxyRequestHolderClickListener(new Holder(this)));
        dialog.show();
    }

    /**
     * 点一行：显示该行内容，确定后再问一次是否签署
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rejects clicks before any table arrives and positions outside model.values.
        if (model == null || model.values == null || position < 0 || position >= model.values.length) {
            return;
        }
        String[] row = model.values[position];
        // Always four slots; when a row is shorter than four, the rest stay null, which
        // buildContent prints as empty and the confirm listener receives as null.
        String[] values = new String[REQUEST_COLUMNS];
        for (int i = 0; i < REQUEST_COLUMNS && i < row.length; i++) {
            values[i] = row[i];
        }
        dialog = DialogFactory.createTwoButtonDialog(getContext(),
                getResources().getString(R.string.dialog_default_title), buildContent(values),
                getResources().getString(R.string.button_cancel), getResources().getString(R.string.button_confirm));
        dialog.findViewById(R.id.btn_left).setOnClickListener(new DzxyDismissClickListener(this));
        dialog.findViewById(R.id.btn_right).setOnClickListener(
                new DzxyConfirmClickListener(this, values[0], values[1], values[2], values[3]));
        dialog.show();
    }

    /**
     * Builds the same dialog as onItemClick, but the confirm button carries a
     * DzxyRequestClickListener; reached through handleSelection, and values needs at least four
     * entries.
     */
    private void showRequestDialog(String[] values) {
        dialog = DialogFactory.createTwoButtonDialog(getContext(),
                getResources().getString(R.string.dialog_default_title), buildContent(values),
                getResources().getString(R.string.button_cancel), getResources().getString(R.string.button_confirm));
        dialog.findViewById(R.id.btn_left).setOnClickListener(new DzxyDismissClickListener(this));
        dialog.findViewById(R.id.btn_right).setOnClickListener(
                new DzxyRequestClickListener(this, values[0], values[1], values[2], values[3]));
        dialog.show();
    }

    /**
     * Pairs each value with the header of the same index: values {a, b} with heads {Code, Name}
     * give "Code: a", a newline and "Name: b"; values past the heads are printed alone, and the
     * trailing newline is trimmed.
     */
    private String buildContent(String[] values) {
        StringBuilder sb = new StringBuilder();
        String[] heads = model != null ? model.tableHeads : null;
        for (int i = 0; i < values.length; i++) {
            if (heads != null && i < heads.length) {
                sb.append(heads[i]).append(": ");
            }
            sb.append(values[i] == null ? "" : values[i]).append('\n');
        }
        return sb.toString().trim();
    }

    @Override
    public void request() {
        MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), "");
    }

    public int getInstanceId() {
        try {
            // Allocation runs on every call, so each request asks InstanceIdManager again.
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        // Releases the id that getInstanceId allocated for this page.
        InstanceIdManager.releaseInstanceId(this);
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    @Override
    public int OnNotifyProcess(String notice) {
        return 0;
    }
}
