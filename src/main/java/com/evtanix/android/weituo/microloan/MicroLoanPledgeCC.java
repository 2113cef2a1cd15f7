/*
 * Shows a column-draggable table of contracts from the server. onFinishInflate sets the default
 * business type, title and empty-table tip, and parseRuntimeParam can then change the business
 * type, the function id and the title by code. With a trade login, request() sends the business
 * type in control 2175 under the current function id; without one it falls back to the base
 * table's requestData. Server error text is shown in a one-button dialog.
 */
package com.evtanix.android.weituo.microloan;

import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.TextView;

import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import unnamed.PledgeMsgDismissClickListener;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.AppEntryHolder;
import unnamed.TitleBarViewFactory;

/**
 * 质押合同
 */
public class MicroLoanPledgeCC extends WeiTuoColumnDragableTable implements
        Component, ComponentContainer, NetWorkClinet {
    /**
     * Sent as the value of control 2175; 1 by default and set to 2 only by code 3465.
     */
    private int businessType; // 业务类型：1 质押合同，2 平仓合同
    private String titleText;
    private String noDataTip;// 暂无合同
    /**
     * Stays 21511 unless code 3466 (21844) or, via a menu item, 3468 (21542) changes it.
     */
    private int functionId = 21511;//质押合同21511，平仓合同21511

    public MicroLoanPledgeCC(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MicroLoanPledgeCC(Context context) {
        super(context);
    }

    /**
     * Resets businessType and the title after the base inflation, so a parseRuntimeParam call made
     * before this would lose those two changes but keep its functionId.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        businessType = 1;
        titleText = getResources().getString(R.string.microloan_pledge_agreement);
        noDataTip = getResources().getString(R.string.microloan_no_contract);
    }

    @Override
    public void request() {
        // Without a trade login, no control string is sent and the base table's own request
        // (the login) is used.
        if (AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
            // Example: with businessType 2 the string is ctrlcount=1, ctrlid_0=2175,
            // ctrlvalue_0=2, separated by newlines.
            String requestStr = "ctrlcount=1\n" + "ctrlid_0=2175\n" + "ctrlvalue_0=" + businessType;
            MiddlewareProxy.request(3108, functionId, getInstanceId(), requestStr);
        } else {
            requestData();
        }
    }

    /**
     * 处理提示信息
     */
    @Override
    public void handleTipsMessage(final StuffTextStruct errorResponse) {
        // Shows the server's text in the tip dialog, passing 0 as the return code.
        showRetMsgDialog(errorResponse.getContent(), 0);
    }

    /**
     * The OK button gets a PledgeMsgDismissClickListener that holds this table.
     */
    public void showRetMsgDialog(String text, int retCode) {
        new AlertDialog.Builder(getContext())
                .setTitle(getResources().getString(R.string.alert_dialog_tips))
                .setMessage(text)
                .setPositiveButton(
                        "确定",
                        new PledgeMsgDismissClickListener(this))
                .create()
                .show();
    }

    @Override
    public String getNoDataTipStr() {
        return noDataTip;
    }

    /**
     * An Integer parameter handles codes 3465 and 3466 only, while a MenuItemData also handles
     * 3468. Code 3465 changes type and title but keeps the function id; 3466 and 3468 change title
     * and function id but keep the type. A null parameter, another value type or an unknown code
     * leaves everything as it was.
     */
    @Override
    public void parseRuntimeParam(EQParam param) {
        if (param != null) {
            if (param.getValue() instanceof Integer) {
                int type = ((Integer) param.getValue()).intValue();
                if (type == 3465) {
                    businessType = 2;
                    titleText = getResources().getString(R.string.microloan_close_contract);
                } else if (type == 3466) {
                    titleText = getResources().getString(R.string.microloan_pledge_query);
                    functionId = 21844;
                }
            }
            else if (param.getValue() instanceof MenuListViewWeituo.MenuItemData){
                MenuListViewWeituo.MenuItemData data=(MenuListViewWeituo.MenuItemData) param.getValue();
                if(data.type==3465){
                    businessType = 2;
                    titleText = getResources().getString(R.string.microloan_close_contract);
                }else if(data.type==3466){
                    titleText = getResources().getString(R.string.microloan_pledge_query);
                    functionId = 21844;
                }else if(data.type==3468){
                    titleText = getResources().getString(R.string.microloan_repayment_query);
                    functionId = 21542;
                }
            }
        }
    }

    /**
     * Shows titleText, which is the pledge title unless parseRuntimeParam has changed it.
     */
    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct pageViewConfig = new TitleBarStruct();
        pageViewConfig
                .setMiddleView((TextView) TitleBarViewFactory.createTextView(
                        getContext(), titleText));
        return pageViewConfig;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }
}
