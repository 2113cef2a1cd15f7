/*
 * Lists repurchase reservations and cancels the one the user confirms. The list loads with request
 * 2982/2006. A click on a row in the loaded window builds a summary from that row and posts a
 * confirm dialog. Confirming sends a cancel request built from four of the row's columns. Every
 * tips reply is shown as a toast, and the list is then reloaded.
 */
package com.evtanix.android.weituo.bjhg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBase;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.ToastWindow;
import unnamed.CancelDialogTask;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.weituo.component.bjhg.RePurchaseList;

public class RePurChaseCancelPage extends WeiTuoQueryComponentBase implements RePurchaseList.ItemClickSelectListner {
    private String content;
    private String title;

    public RePurChaseCancelPage(Context context) {
        super(context);
    }

    public RePurChaseCancelPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The summary is built before the range check, but the dialog opens only for positions
        // between scrollPos and scrollPos + rows, the window the model currently holds.
        content = getCangchiContent(position);
        if (model != null && (position >= model.scrollPos && position < model.scrollPos + model.rows)) {
            title = "您是否确认撤消预约购回该产品?";
            showDialog("预约撤销确认", content, getContext(), title, position);
        }
    }

    @Override
    public void notifySelectStock(int index) {

    }

    @Override
    public void requestHelp(StuffBaseStruct next) {

    }

    private String getCangchiContent(int row) {
        try {
            if (model != null) {
                String d6 = model.getValueById(row, 2131);//购回金额
                String d8 = model.getValueById(row, 2276);//到期年收益
                String d9 = model.getValueById(row, 2277);//提前年收益率
                StringBuffer rep = new StringBuffer("1.产品代码:  " + model.getValueById(row, 2102)
                        + "\n2.产品名称:  " + model.getValueById(row, 2103) + "\n3.预约日期:  "
                        + model.getValueById(row, 2141));
                if (!"--".equals(d6))
                    rep.append("\n4.购回金额:  " + d6);
                if (!"--".equals(d8))
                    rep.append("\n5.到期年收益:  " + d8);
                if (!"--".equals(d9))
                    rep.append("\n6.提前终止年收益率:  " + d9);

                return rep.toString();
            }
        } catch (Exception e) {
        }
        return null;
    }

    public void showDialog(String title1, String message, Context context,
                           String positive, final int position) {
        post(new CancelDialogTask(this, title1, message, position));
    }

    /**
     * Only a true clickButton sends anything. Its four values are read from the model at that
     * position when the dialog is answered, so a reloaded model supplies the row's current values.
     */
    @Override
    public void notifyDialogClick(boolean clickButton, final int position) {
        //clickButton = true时说明点击了确定按钮 撤消预约
        if (clickButton) {
            //撤销预约定制请求包
            MiddlewareProxy.request(2975, 2006,
                    getInstanceId(),
                    "\r\nreqctrl=5113" + "\r\nctrlcount=4"
                            + "\r\nctrlid_0=" + 2102
                            + "\r\nctrlvalue_0="
                            + model.getValueById(position, 2102)        //产品代码
                            + "\r\nctrlid_1=" + 36672
                            + "\r\nctrlvalue_1="
                            + model.getValueById(position, 2141)        //预约日期
                            + "\r\nctrlid_2=" + 36673
                            + "\r\nctrlvalue_2="
                            + model.getValueById(position, 2196)
                            + "\r\nctrlid_3=" + 36770
                            + "\r\nctrlvalue_3="
                            + model.getValueById(position, 2135)
            );
        }
    }

    /**
     * The content is shown whether the reply reports success or failure, and the list is requested
     * again either way.
     */
    @Override
    public void handleTipsMessage(StuffTextStruct errorResponse) {
        content = errorResponse.getContent();
        ToastWindow.makeToast(getContext(), content, 2000, 0).showAndScheduleHide();
        requestCancelList();
    }


    @Override
    public void request() {
        requestCancelList();
    }

    private void requestCancelList() {
        MiddlewareProxy.request(2982, 2006, getInstanceId(), null);
    }
}
