package com.evtanix.android.weituo.xyqs;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.android.weituo.microloan.MicroLoanDealShowAlone;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import unnamed.CloseDialogOnClickListener;

/**
 * 协议签署 first page: the server's answers are shown in a one-button dialog closed by
 * CloseDialogOnClickListener. The agreement list's frame and page ids are written nowhere in the
 * code, so the page asks nothing itself.
 */
public class xyqsFirstPage extends MLinearLayout {

    public xyqsFirstPage(Context context) {
        super(context);
    }

    public xyqsFirstPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean handleTextDataReply(StuffTextStruct text) {
        Dialog dialog = MicroLoanDealShowAlone.createReplyDialog(getContext(), text,
                getResources().getString(R.string.notice));
        if (dialog == null) {
            return false;
        }
        dialog.findViewById(R.id.btn_left).setOnClickListener(new CloseDialogOnClickListener(this, dialog));
        dialog.show();
        return true;
    }
}
