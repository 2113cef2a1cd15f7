/*
 * Shows the new-stock home page: a list built from parallel title and page-id arrays, plus three
 * fixed buttons for purchase, loan and repay. Most taps build a goto action and run it at once.
 * List page 3417 and the loan button instead send permission query 2601, and first set isToLoan so
 * the reply can tell which one asked. receive hands the reply to judgePermission, which chooses a
 * page or an error and sends a PAGE_JUMP or SHOW_NOTICE_DIALOG message to CustomHandler. That
 * handler runs the jump or the dialog on the thread that ran onPageFinishInflate.
 */
package com.evtanix.android.component.zheshang;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.EQUtils;

import java.util.ArrayList;

/**
 * 新股首页
 * 
 */

public class NewStockFirstPage extends LinearLayout implements Component,
        AdapterView.OnItemClickListener, View.OnClickListener, NetWorkClinet {
    /**
     * 点击item后发消息从主线程跳转
     */
    private static final int PAGE_JUMP = 1;
    /**
     * 展示dialog
     */
    private static final int SHOW_NOTICE_DIALOG = 0;
    /**
     * 查询小额委托权限时的请求号
     */
    private static final int PERMISSON_QUERY_REQ = 21525;

    /**
     * 开放小额委托页面
     */
    private static final int PERMISSION_OPEN_PAGEID = 3417;

    private ListView mListView;

    private NewStockFirstPageAdapter mAdapter;

    /**
     * Target page for each list row; setValue pairs it with titles by index.
     */
    private int[] pageIds;

    private String[] titles;
    /**
     * 新股发行按钮。增加新股发行页面
     */
    private LinearLayout newStockPurchaseBtn;
    /**
     * 融资融券入口
     */
    private LinearLayout newStockLoanView;

    private LinearLayout newStockRepayView;

    /**
     * Created in onPageFinishInflate; judgePermission sends every outcome through it.
     */
    private CustomHandler mHandler;

    /**
     * Records which tap sent the pending query: true for the loan button, false for list page
     * 3417. judgePermission reads it only when permission is refused, choosing 3421 or 3417.
     */
    private boolean isToLoan = false;

    public NewStockFirstPage(Context context) {
        super(context);
    }

    public NewStockFirstPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.evtanix.android.ui.Component#onPageFinishInflate()
     */

    public void onPageFinishInflate() {
        mListView = (ListView) findViewById(R.id.newstock_firstpage_lv);
        titles = getResources().getStringArray(R.array.newstock_firstpage_title);
        pageIds = getResources().getIntArray(R.array.newstock_firstpage_pageid);
        mAdapter = new NewStockFirstPageAdapter();
        // setValue leaves the adapter empty when either array is empty or their lengths differ, so
        // the list then shows no rows.
        mAdapter.setValue(titles, pageIds);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        newStockPurchaseBtn = (LinearLayout) findViewById(R.id.newstock_purchase_view);
        newStockPurchaseBtn.setOnClickListener(this);
        newStockLoanView = (LinearLayout) findViewById(R.id.newstock_loan_view);
        newStockLoanView.setOnClickListener(this);
        newStockRepayView = (LinearLayout) findViewById(R.id.newstock_repay_view);
        newStockRepayView.setOnClickListener(this);

        // A Handler built without a Looper binds to the calling thread's Looper, so its messages
        // run on the thread that called onPageFinishInflate.
        mHandler = new CustomHandler();
    }

    class CustomHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAGE_JUMP:
                    // obj is the autoboxed Integer page id placed in the message by
                    // judgePermission.
                    int pageId = (Integer) msg.obj;
                    EQGotoFrameAction mAction = new EQGotoFrameAction(0, pageId);
                    MiddlewareProxy.executorAction(mAction);
                    break;
                case SHOW_NOTICE_DIALOG:
                    // There is no break here, but this is the last case, so nothing falls through.
                    String tips = msg.obj.toString();
                    showDialog(tips);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
     * .AdapterView, android.view.View, int, long)
     */
    // 点击打开新股认购页面

    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
        // Page 3006 opens through frame 3005 with an EQGotoParam built from 5 and the page id.
        // Page 3417 sends the permission query and returns. Any other page runs with a null param
        // straight to its own id.
        int pageId = pageIds[pos];
        EQGotoFrameAction mAction = new EQGotoFrameAction(0, pageId);
        EQParam param = null;
        if (pageIds[pos] == 3006) {
            param = new EQGotoParam(5,
                    pageIds[pos]);
            mAction.setGotoFrameId(3005);
        } else if (pageIds[pos] == 3417) {// 查询小额委托权限
            // false marks the query as coming from the list, so a refusal leads back to page 3417.
            isToLoan = false;
            int instanceid = getInstanceId();

            String content = "ctrlcount=1\r\nctrlid_0=36732\r\nctrlvalue_0=1";

            MiddlewareProxy.request(2601,
                    PERMISSON_QUERY_REQ, instanceid, content);
            return;
        }
        mAction.setParam(param);
        MiddlewareProxy.executorAction(mAction);
    }

    public void judgePermission(StuffTextStruct stuff) {
        if (stuff == null) {
            return;
        }
        // Parsing mirrors the same check in NetWorkHallForZs: a two-field reply whose first field
        // is 0, such as 0|x, allows page 3418. Any other first field sends the user to 3421 or
        // 3417 depending on isToLoan. A reply that does not split into two fields shows the
        // failure dialog.
        String content = stuff.getContent();
        boolean canToMicro = false;
        String[] contentArray = EQUtils.split(content, "|");
        if (contentArray != null && contentArray.length == 2) {
            try {
                int result = Integer.parseInt(contentArray[0]);
                if (result == 0) {
                    canToMicro = true;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // This starting value is always replaced by one of the branches below.
            int tomPageId = PERMISSION_OPEN_PAGEID;
            if (canToMicro) {// 能小额委托
                tomPageId = 3418;
            } else {// 不能小额委托
                tomPageId = isToLoan ? 3421
                        : PERMISSION_OPEN_PAGEID;
            }
            // Message.obtain takes a message from the shared pool; sending it through mHandler
            // moves the jump off the thread that delivered the reply.
            Message msg = Message.obtain();
            msg.what = PAGE_JUMP;
            msg.obj = tomPageId;
            mHandler.sendMessage(msg);

        } else {
            Message msg = Message.obtain();
            msg.what = SHOW_NOTICE_DIALOG;
            msg.obj = "查询权限失败";
            mHandler.sendMessage(msg);
        }
    }

    // 点击跳转到新股申购，融资融券，新股回购
    public void onClick(View v) {
        // pageId stays 0 for a clicked view that matches none of the three ids, and a goto to page
        // 0 is then executed.
        int pageId = 0;

        int id = v.getId();
        if (id == R.id.newstock_purchase_view) {
            pageId = 3403;// 新股发行
        } else if (id == R.id.newstock_loan_view) {
            // true makes a refused permission lead to page 3421 instead of 3417.
            isToLoan = true;
            int instanceid = getInstanceId();
            String content = "ctrlcount=1\r\nctrlid_0=36732\r\nctrlvalue_0=1";
            MiddlewareProxy.request(2601,
                    PERMISSON_QUERY_REQ, instanceid, content);
            return;
        } else if (id == R.id.newstock_repay_view) {
            pageId = 3410;
        }
        EQGotoFrameAction mAction = new EQGotoFrameAction(0, pageId);
        MiddlewareProxy.executorAction(mAction);
    }

    /**
     * Pairs one title with its page id; setValue creates one per array index.
     */
    class ListModel {
        String title;

        int pageId;

        public ListModel(String title, int pageId) {
            this.title = title;
            this.pageId = pageId;
        }
    }

    class ViewHold {
        TextView title;

    }

    class NewStockFirstPageAdapter extends BaseAdapter {
        /**
         * Null until setValue succeeds; getCount, getItem and getItemId treat null as an empty
         * list.
         */
        ArrayList<ListModel> mPageList;

        ViewHold vh;

        public NewStockFirstPageAdapter() {
        }

        public void setValue(String[] strs, int[] pageIds) {
            if (strs.length == 0 || pageIds.length == 0
                    || strs.length != pageIds.length) {
                return;
            }
            mPageList = new ArrayList<ListModel>();
            for (int i = 0; i < strs.length; i++) {
                mPageList.add(new ListModel(strs[i], pageIds[i]));
            }
        }

        public int getCount() {
            return mPageList == null ? 0 : mPageList.size();
        }

        public Object getItem(int position) {
            return mPageList == null ? null : mPageList.get(position);
        }

        public long getItemId(int position) {
            return mPageList == null ? 0 : position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.item_listview_for_zheshang, null);
                vh = new ViewHold();
                vh.title = (TextView) convertView
                        .findViewById(R.id.kfsjj_menu_name);
                // The text color is set only at inflation, and recycled rows keep it through their
                // tag.
                vh.title.setTextColor(getContext().getResources().getColor(R.color.new_gray_2));
                convertView.setTag(vh);
            } else {
                vh = (ViewHold) convertView.getTag();

            }
            // mPageList has no null check here: when it is null, getCount returns 0 and the
            // ListView asks for no rows.
            vh.title.setText(mPageList.get(position).title);
            return convertView;
        }
    }

    /**
     * Gets this view's id from QueueManagement to pass with the permission query. If the queue is
     * full, the stack trace is printed and -1 is returned.
     */
    private int getInstanceId() {
        int mInstanceId = -1;
        try {
            mInstanceId = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return mInstanceId;
    }

    public void receive(StuffBaseStruct stuff) {
        // Every text reply is handled as the permission-query answer, since that query is the only
        // request this page sends.
        if (stuff instanceof StuffTextStruct) {
            judgePermission(((StuffTextStruct) stuff));
        }

    }

    /**
     * Reached through CustomHandler for SHOW_NOTICE_DIALOG, so the dialog is built on the
     * handler's thread.
     */
    public void showDialog(String msg) {
        final Dialog dialog = DialogFactory.getOneBtnDialog(this.getContext(),
                "提示", msg, "确定");
        Button btnok = (Button) dialog.findViewById(R.id.ok_btn);
        btnok.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }

            }
        });
        dialog.show();
    }

    /*
     * (non-Javadoc)
     * @see
     * com.evtanix.android.ui.Component#OnNotifyProcess(java.lang.String)
     */

    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    public void lock() {
    }

    public void onActivity() {
    }

    public void onBackground() {
    }

    public void onForeground() {
    }

    public void onRemove() {
    }

    public void parseRuntimeParam(EQParam arg0) {
    }

    public void request() {
    }

    public void unlock() {
    }

}
