package com.evtanix.android.weituo.microloan;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.common.ui.listener.PageCanBackListener;
import com.evtanix.middleware.data.StuffBaseStruct;

import unnamed.InstanceIdManager;

/**
 * Repayment view of the micro-loan pages: the root of microloan_repayment_view, which the fund
 * page embeds (and then drives its request itself), and the repayment tab of the micro-loan
 * navigation, which hands the back key to it while it shows a page other than its list (type 0).
 * The repayment query's frame and page ids are written nowhere in the code, so request() sends
 * nothing yet.
 */
public class MicroLoanRepayment extends LinearLayout implements Component, NetWorkClinet, PageCanBackListener {

    private static final int PAGE_TYPE_LIST = 0;

    private boolean otherPageCall = false;
    private int currentPageType = PAGE_TYPE_LIST;
    private HexinSpinnerExpandView popupHelper;
    private Handler handler = new Handler(Looper.getMainLooper());

    public MicroLoanRepayment(Context context) {
        super(context);
    }

    public MicroLoanRepayment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static Handler getHandler(MicroLoanRepayment repayment) {
        return repayment.handler;
    }

    public static HexinSpinnerExpandView getPopupHelper(MicroLoanRepayment repayment) {
        return repayment.popupHelper;
    }

    public static HexinSpinnerExpandView setPopupHelper(MicroLoanRepayment repayment, HexinSpinnerExpandView helper) {
        repayment.popupHelper = helper;
        return helper;
    }

    /**
     * True when another page holds this view and calls request() itself.
     */
    public void setOtherPageCall(boolean otherPageCall) {
        this.otherPageCall = otherPageCall;
    }

    public int getCurrentPageType() {
        return currentPageType;
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        // Back on any page but the list returns to the list.
        if (keyCode == KeyEvent.KEYCODE_BACK && currentPageType != PAGE_TYPE_LIST) {
            currentPageType = PAGE_TYPE_LIST;
            return true;
        }
        return false;
    }

    @Override
    public void request() {
    }

    @Override
    public void receive(StuffBaseStruct struct) {
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onForeground() {
        if (!otherPageCall) {
            request();
        }
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        InstanceIdManager.releaseInstanceId(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    @Override
    public int OnNotifyProcess(String notice) {
        return 0;
    }
}
