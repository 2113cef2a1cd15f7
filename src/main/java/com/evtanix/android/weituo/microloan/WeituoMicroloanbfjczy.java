package com.evtanix.android.weituo.microloan;

import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

import unnamed.BfjczyConfirmDialogTask;
import unnamed.BfjczyDialogClickListener;
import unnamed.BfjczyRetMsgTask;

/**
 * 部分解除质押：the server's answers to the release request. A confirm question (text id 3016) is
 * asked in a two-button dialog whose OK sends the confirm control 2028 on the page, as the other
 * trade pages do; any other answer is shown with one button, and OK on a done answer (3008)
 * asks for the page again. The frame and page ids of the release request are written nowhere in
 * the code, so PAGE_ID stays unset and nothing is sent until they are known.
 */
public class WeituoMicroloanbfjczy extends MLinearLayout {

    private static final int TEXT_CONFIRM = 3016;
    private static final int REQCTRL_CONFIRM = 2028;

    private String retMessage;

    public WeituoMicroloanbfjczy(Context context) {
        super(context);
    }

    public WeituoMicroloanbfjczy(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static String getRetMessage(WeituoMicroloanbfjczy page) {
        return page.retMessage;
    }

    /**
     * Sends the reqctrl the confirm dialog was built with.
     */
    public static void performAction(WeituoMicroloanbfjczy page, int action) {
        if (page.PAGE_ID != -1) {
            page.request0("reqctrl=" + action);
        }
    }

    /**
     * The release is done: the page asks for its data again.
     */
    public static void handleActionDone(WeituoMicroloanbfjczy page) {
        page.request();
    }

    @Override
    public boolean handleTextDataReply(StuffTextStruct text) {
        if (text == null) {
            return false;
        }
        retMessage = text.getContent();
        if (text.getId() == TEXT_CONFIRM) {
            post(new BfjczyConfirmDialogTask(this, text.getCaption(), retMessage, REQCTRL_CONFIRM));
        } else {
            post(new BfjczyRetMsgTask(this, text));
        }
        return true;
    }

    public void showRetMsgDialog(String msg, int requestid) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getResources().getString(R.string.remind)).setMessage(msg)
                .setPositiveButton(getResources().getString(R.string.button_ok),
                        new BfjczyDialogClickListener(this, requestid))
                .create().show();
    }
}
