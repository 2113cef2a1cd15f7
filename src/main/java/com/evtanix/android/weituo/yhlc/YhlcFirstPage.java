/*
 * Runs a menu page where only the menu item of type 3083 does anything: it sends a middleware
 * request and then handles the reply. The reply either shows an assessment prompt or jumps to
 * frame 3083. onPageFinishInflate must run first, because initView creates the ResultHandler that
 * receive posts to and registers this view as the menu's click listener. receive wraps each text
 * or control reply in a Message, so dialogs and frame jumps run on the thread that built the
 * handler. onRemove gives back the instance id and detaches the menu listener.
 */
package com.evtanix.android.weituo.yhlc;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.ui.Component;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.FirstPageCancelClickListener;
import unnamed.FirstPageDismissClickListener;
import unnamed.FirstPageProductRequestListener;
import unnamed.InstanceIdManager;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;

/**
 * 交易理财首页
 */
public class YhlcFirstPage extends LinearLayout implements Component,
        MenuListViewWeituo.MenuItemClickListener, NetWorkClinet {

    /**
     * Message code for a StuffCtrlStruct reply; receive posts it and ResultHandler reads it.
     */
    public static final int UPDATE_CTRL_DATA = 4;

    /**
     * Message code for a StuffTextStruct reply.
     */
    public static final int UPDATE_TEXT_DATA = 5;

    private MenuListViewWeituo menuListView;

    private ResultHandler handler;

    /**
     * Written by receive for each text reply; the handler takes its values from msg.obj instead.
     */
    private int dialogType;

    private String dialogMessage;

    public YhlcFirstPage(Context context) {
        super(context);
    }

    public YhlcFirstPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPageFinishInflate() {
        initView();
    }

    @Override
    public void request() {

    }

    public int OnNotifyProcess(String obj) {
        return 0;
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onRemove() {
        // Returns the id that getInstanceId allocated for this view, and stops the menu from
        // calling onItemClick.
        InstanceIdManager.releaseInstanceId(this);
        menuListView.removeIMenuOnItemClick();
    }

    /**
     * Bound to the looper of the thread that ran initView, so the reply handling below happens
     * there and not in receive's caller.
     */
    class ResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_CTRL_DATA:

                    // A null or non-control object sent with this code fails the instanceof test
                    // and is ignored.
                    if (msg.obj instanceof StuffCtrlStruct) {
                        handleQueryResult((StuffCtrlStruct) msg.obj);
                    }
                    break;
                case UPDATE_TEXT_DATA:
                    // This reads the reply carried in msg.obj, so each message shows its own
                    // error. Error code 3092 jumps to action 3083 instead of showing a dialog.
                    StuffTextStruct errorResponse = (StuffTextStruct) msg.obj;
                    if (3092 == errorResponse.getId()) {
                        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3083));
                    }
                    else {
                        showAlertDialog(errorResponse.getId(), errorResponse.getContent());
                    }
                    break;
            }
        }
    }

    @Override
    public void onActivity() {

    }

    @Override
    public boolean onItemClick(MenuListViewWeituo.MenuItemData itemData) {
        // Returns true only for type 3083, which tells the menu the click was consumed; every
        // other type returns false and sends nothing.
        boolean bool = false;
        switch (itemData.type) {
            case 3083:
                // When the function value is 10000, page 20273 is requested with control 36801 set
                // to 1; otherwise page 20366 is requested with no parameters. Both requests go to
                // frame 3080 under this view's instance id.
                if (MiddlewareProxy
                        .getFunctionManager()
                        .getFunctionValue(
                                "yhlc_dzhtqs_cxdzhtyds", 0) == 10000) {
                    // The parameter string is newline-separated key=value lines with no trailing
                    // newline: ctrlcount=1, ctrlid_0=36801, ctrlvalue_0=1.
                    StringBuilder params=new StringBuilder();
                    params.append("ctrlcount=1").append("\n");
                    params.append("ctrlid_0=36801").append("\n");
                    params.append("ctrlvalue_0=")
                            .append("1");
                    MiddlewareProxy.request(3080,
                            20273, getInstanceId(), params.toString());

                }
                else {
                    MiddlewareProxy.request(3080, 20366,
                            getInstanceId(), "");
                }
                bool = true;
                break;
        }
        return bool;
    }

    /**
     * 初始化UI
     */
    private void initView() {
        handler = new ResultHandler();
        menuListView = (MenuListViewWeituo) findViewById(R.id.menu_list);
        menuListView.setIMenuOnItemClick(this);
    }

    /**
     * 获取instanceId
     */
    private int getInstanceId() {
        // Stays -1 when allocation throws QueueFullException, and the request is then sent with
        // -1.
        int instanceId = -1;
        try {
            instanceId = InstanceIdManager.allocateInstanceId(this);
        }
        catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void parseRuntimeParam(EQParam params) {

    }

    private void showAlertDialog(int dialogType, String message) {
        // Shows only the reply text under the shared alert title, with a single 确定 button handled
        // by FirstPageDismissClickListener.
        new AlertDialog.Builder(getContext())
                .setTitle(getResources().getString(R.string.alert_dialog_title))
                .setMessage(message)
                .setPositiveButton("确定",
                        new FirstPageDismissClickListener(this))
                .create().show();
    }

    /**
     * Two-button prompt: 马上测评 goes to FirstPageProductRequestListener and 取消 to
     * FirstPageCancelClickListener.
     */
    private void showCommentDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle(getResources().getString(R.string.udperview_title))
                .setMessage(
                        getResources().getString(R.string.udperview_message))
                .setPositiveButton("马上测评",
                        new FirstPageProductRequestListener(this))
                .setNegativeButton("取消",
                        new FirstPageCancelClickListener(this)).create()
                .show();
    }

    @Override
    public void receive(StuffBaseStruct dataMessage) {
        // Only text and control replies are forwarded; any other StuffBaseStruct is dropped.
        // handler must already exist, so this needs initView to have run.
        if (dataMessage instanceof StuffTextStruct) {
            StuffTextStruct errorResponse = (StuffTextStruct) dataMessage;
            dialogMessage = errorResponse.getContent();
            dialogType = errorResponse.getId();
            Message msgTip = new Message();
            msgTip.what = UPDATE_TEXT_DATA;
            msgTip.obj = errorResponse;
            handler.sendMessage(msgTip);
        }
        else if (dataMessage instanceof StuffCtrlStruct) {
            StuffCtrlStruct ctrlReply = (StuffCtrlStruct) dataMessage;
            Message msg = new Message();
            msg.what = UPDATE_CTRL_DATA;
            msg.obj = ctrlReply;
            handler.sendMessage(msg);
        }
    }

    /**
     * Reads control 36747 after trimming. A null, empty or "0" value shows the prompt, so " 0 "
     * trims to "0" and shows it too. Any other value, such as "1", jumps to frame 3083.
     */
    private void handleQueryResult(StuffCtrlStruct ctrlReply) {
        if (ctrlReply != null) {
            String cpggdccxglhkdf = ctrlReply.getCtrlContent(36747);
            if (cpggdccxglhkdf != null && !cpggdccxglhkdf.equals("")) {
                cpggdccxglhkdf = cpggdccxglhkdf.trim();
            }
            if ("0".equals(cpggdccxglhkdf) || "".equals(cpggdccxglhkdf)
                    || cpggdccxglhkdf == null) {
                showCommentDialog();
            }
            else {
                MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3083));
            }
        }
    }

}
