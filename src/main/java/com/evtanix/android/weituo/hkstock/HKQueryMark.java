/*
 * Shows a server table in a list with draggable columns, for the page id read from the layout
 * attribute. request sends frame 3189 with that id. receive posts table answers to
 * HKQueryMarkUpdateTask and text answers to HKQueryMarkMessageTask. onForeground posts a refresh
 * task. onPageFinishInflate wires the adapter, list and header that these tasks work on.
 */
package com.evtanix.android.weituo.hkstock;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import unnamed.DialogFactory;
import unnamed.HKQueryMarkCloseListener;
import unnamed.HKQueryMarkMessageTask;
import unnamed.HKQueryMarkRefreshTask;
import unnamed.HKQueryMarkUpdateTask;

/**
 * 港股通查询表格：页面号取自布局属性，收到的表格填进可拖动列的表格，提示信息弹框显示
 */
public class HKQueryMark extends ColumnDragableTableWeiTuo implements Component, NetWorkClinet {

    /** 港股通查询的 frame，与 {@link HKQueryCommon} 的默认相同 */
    private static final int FRAME_ID = 3189;

    /**
     * -1 means the layout gave no page id, and request then sends nothing.
     */
    private int pageId = -1;
    /**
     * Header texts, set from outside through setTableHeaders.
     */
    private String[] tableHeaders;

    public HKQueryMark(Context context) {
        super(context);
    }

    public HKQueryMark(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 of the GGTQuery attributes holds the page id; recycle frees the TypedArray after
        // the read.
        TypedArray typedArr = context.obtainStyledAttributes(attrs, R.styleable.GGTQuery);
        pageId = typedArr.getInt(0, -1);
        typedArr.recycle();
    }

    @Override
    public void onPageFinishInflate() {
        // Scroll, click and drag-touch listeners on the list all point at this view.
        simpleListAdapter = new ColumnDragableTableWeiTuo.SimpleListAdapter();
        listview = (ColumnDragableListView) findViewById(R.id.stocklist);
        listview.setAdapter(simpleListAdapter);
        listview.setOnScrollListener(this);
        listview.setOnItemClickListener(this);
        listview.setDragableListViewTouchListener(this);
        header = (DragableListViewItemExtWeiTuo) findViewById(R.id.header);
        // Column sorting is off; the header shares the parent's mHandler.
        header.setSortable(false);
        header.setMhandler(mHandler);
    }

    @Override
    public void receive(StuffBaseStruct msg) {
        if (msg instanceof StuffTableStruct) {
            // Both branches post, so updates run on the UI thread; the table struct is passed
            // twice, once typed and once as the base struct.
            post(new HKQueryMarkUpdateTask(this, (StuffTableStruct) msg, msg));
        } else if (msg instanceof StuffTextStruct) {
            post(new HKQueryMarkMessageTask(this, ((StuffTextStruct) msg).getContent()));
        }
    }

    @Override
    public void request() {
        if (pageId != -1) {
            MiddlewareProxy.request(FRAME_ID, pageId, getInstanceId(), "");
        }
    }

    /**
     * 提示框，确定后关闭
     */
    public void showMsgDialog(int type, String message) {
        Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(),
                getResources().getString(R.string.system_info), message, getResources().getString(R.string.button_ok));
        // The left button's listener closes the dialog.
        dialog.findViewById(R.id.btn_left).setOnClickListener(new HKQueryMarkCloseListener(this, dialog));
        dialog.show();
    }

    /**
     * Returns -1 when the queue is full.
     */
    private int getInstanceId() {
        int id = -1;
        try {
            id = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return id;
    }

    public static void setTableHeaders(HKQueryMark mark, String[] headers) {
        mark.tableHeaders = headers;
    }

    @Override
    public void onForeground() {
        // Posted, so the refresh runs after pending UI work.
        post(new HKQueryMarkRefreshTask(this));
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        // Frees the queue id taken in request.
        QueueManagement.remove(this);
    }

    @Override
    public void onActivity() {
    }

    public int OnNotifyProcess(String param) {
        return 0;
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }
}
