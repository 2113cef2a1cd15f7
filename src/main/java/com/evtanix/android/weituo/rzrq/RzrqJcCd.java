/*
 * Drives a margin-trading lending query page whose query and title depend on the menu entry that
 * opened it, and which also supports cancelling an order. parseRuntimeParam selects functionId and
 * requestCode. In the default 3154 mode, onItemClick reads the tapped row's fields into entrustNo
 * and entrustCode and posts a confirmation dialog. Server replies reach handleTipsMessage, which
 * stores the message and result code and posts a dialog task. The static getters let the separate
 * dialog and listener classes read this shared state.
 */
package com.evtanix.android.weituo.rzrq;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.base.WeiTuoQueryComponentBase;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import unnamed.CdConfirmDialogTask;
import unnamed.CdDialogDismissClickListener;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.QueryRequestClickListener;
import unnamed.RetMsgDialogTask;
import com.evtanix.app.event.param.EQParam;
import unnamed.TitleBarViewFactory;

/**
 * 融资融券，各种出借查询撤单页面
 * 
 */
public class RzrqJcCd extends WeiTuoQueryComponentBase {

    public static final String DRCJHY_TITILE = "当日出借合约查询";
    public static final String WLJCJHY_TITILE = "未了结出借合约查询";
    public static final String DRCJWT_TITILE = "当日出借委托查询";
    public static final String CD_TITILE = "撤单";

    private String dialogTitle;
    private String dialogMessage;
    private int resultCode;
    /**
     * Defaults 3154/20394 select the cancel mode; parseRuntimeParam replaces both only for menu
     * types 3156, 3158 and 3159.
     */
    private int functionId = 3154;
    private int requestCode = 20394;

    /**
     * String.format template: the first %s fills control 36760 and the second fills control 36761.
     */
    public static final String CEDAN_REQUEST_1 = "ctrlcount=2\nctrlid_0=36760\nctrlvalue_0=%s"
            + "\nctrlid_1=36761\nctrlvalue_1=%s";

    private String entrustNo;
    private String entrustCode;

    /**
     * These static accessors give the separate dialog and click listener classes access to
     * private state.
     */
    public static int getFunctionId(RzrqJcCd cd) {
        return cd.functionId;
    }

    public static int getRequestCode(RzrqJcCd cd) {
        return cd.requestCode;
    }

    public static int getResultCode(RzrqJcCd cd) {
        return cd.resultCode;
    }

    public static String getDialogMessage(RzrqJcCd cd) {
        return cd.dialogMessage;
    }

    public static String getEntrustNo(RzrqJcCd cd) {
        return cd.entrustNo;
    }

    public static String getEntrustCode(RzrqJcCd cd) {
        return cd.entrustCode;
    }
    public RzrqJcCd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RzrqJcCd(Context context) {
        this(context, null);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void parseRuntimeParam(EQParam data) {
        // Only value type 5 carries a MenuItemData; any other value, or an unknown menu type,
        // leaves the cancel defaults in place.
        if (data != null && data.getValueType() == 5) {
            final int type = ((MenuListViewWeituo.MenuItemData) (data.getValue())).type;
            if (type == 3158) { // 当日出借委托查询
                functionId = 3158;
                requestCode = 20383;
            } else if (type == 3159) { // 当日出借合约查询
                functionId = 3159;
                requestCode = 20385;
            } else if (type == 3156) { // 未了结出借合约查询
                functionId = 3156;
                requestCode = 20381;
            }
        }
    }

    @Override
    public String getNoDataTipStr() {
        return "没有委托记录";
    }

    /**
     * 弹出返回信息
     */
    @Override
    public void handleTipsMessage(StuffTextStruct errorResponse) {
        dialogMessage = errorResponse.getContent();
        dialogTitle = errorResponse.getCaption();
        resultCode = errorResponse.getId();
        // Result 3004 re-sends the current query with an empty body, so the table is refreshed
        // before the reply dialog appears.
        if (resultCode == 3004) {
            MiddlewareProxy.request(functionId, requestCode, getInstanceId(), "", true, false);
        }
        // Posting defers the dialog to the view's UI-thread queue; RetMsgDialogTask reads the
        // fields set just above through the static getters.
        post(new RetMsgDialogTask(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows can be selected only in cancel mode, and only when the tapped position lies inside
        // the loaded window [scrollPos, scrollPos + rows).
        if (functionId == 3154 && model != null && position >= model.scrollPos && position < model.scrollPos
                + model.rows) {
            int HEADER_NUM = model.getScrollPos();
            // Converts the list position to a row index within the model, e.g. scrollPos 20 and
            // position 25 give row 5.
            if(HEADER_NUM > 0){
            	position -= HEADER_NUM;
            }
            // The value stored in entrustNo comes from column 2135, the same column shown as 委托编号
            // in the message below.
            entrustNo = model.getValueById(position, 2135);
            entrustCode = model.getValueById(position, 2120);
            dialogTitle = getResources().getString(R.string.label_alert_call_phone_dialog_title);
            StringBuffer message = new StringBuffer();
            message.append("\n代码：")
                    .append(model.getValueById(position, 2102))
                    .append("\n数量：")
                    .append(model.getValueById(position, 2126))
                    .append("\n委托编号：")
                    .append(model.getValueById(position, 2135))
                    .append("\r\n你是否确认以上委托？");
            dialogMessage = message.toString();
            showDialog(dialogTitle, dialogMessage, getContext());
        }
    }

    public void showDialog(String title, String message, Context context) {
        // The context argument is not read; CdConfirmDialogTask gets this view, the title and the
        // message.
        post(new CdConfirmDialogTask(this, title, message));
    }

    public void showRetMsgDialog(int dialogType, String retMsg) {
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(this.getResources().getString(R.string.alert_dialog_message)).setMessage(retMsg)
                .setPositiveButton("确定", new CdDialogDismissClickListener(this)).create();
        dialog.show();
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        String title = "撤单";
        // The default branch covers 3154, so cancel mode shows 撤单.
        switch (functionId) {
        case 3156:// 未了结出借合约查询
            title = WLJCJHY_TITILE;
            break;
        case 3158: // 当日出借委托查询
            title = DRCJWT_TITILE;
            break;
        case 3159: // 当日出借合约查询
            title = DRCJHY_TITILE;
            break;
        default:
            title = CD_TITILE;
            break;
        }

        TitleBarStruct pageViewConfig = new TitleBarStruct();
        TextView titleView = (TextView) TitleBarViewFactory.createTextView(getContext(), title);
        pageViewConfig.setMiddleView(titleView);
        View view = TitleBarViewFactory.createIconView(getContext(), R.drawable.dynamic_refresh_btn_selector);
        // The refresh icon hands this page to QueryRequestClickListener.
        view.setOnClickListener(new QueryRequestClickListener(this));
        pageViewConfig.setRightView(view);
        return pageViewConfig;
    }
}
