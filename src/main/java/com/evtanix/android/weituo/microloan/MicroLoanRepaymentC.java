package com.evtanix.android.weituo.microloan;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import unnamed.RepaymentCConfirmListener;

/**
 * 微贷通-还款 (the "C" page of the repayment flow): each answer of the server is shown in a dialog
 * whose OK, for answer 3008, goes on to frame 3426 (RepaymentCConfirmListener). The repayment
 * request's frame and page ids are written nowhere in the code, so the page asks nothing itself.
 */
public class MicroLoanRepaymentC extends MLinearLayout {

    public MicroLoanRepaymentC(Context context) {
        super(context);
    }

    public MicroLoanRepaymentC(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean handleTextDataReply(StuffTextStruct text) {
        if (text == null || text.getContent() == null) {
            return false;
        }
        String title = TextUtils.isEmpty(text.getCaption())
                ? getResources().getString(R.string.microloan_alert_dialog_title) : text.getCaption();
        new AlertDialog.Builder(getContext()).setTitle(title).setMessage(text.getContent())
                .setPositiveButton(getResources().getString(R.string.button_ok),
                        new RepaymentCConfirmListener(this, text.getId()))
                .create().show();
        return true;
    }
}
