package com.evtanix.android.weituo.microloan;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import unnamed.DialogFactory;
import unnamed.DismissDialogClickListener9;

/**
 * 微贷通-交易信息 shown alone, outside the deal-info list (WeituoMicroloanDealShowList): the
 * server's answers are shown in a one-button dialog (DismissDialogClickListener9). The query it
 * sends is written nowhere in the code, so the page asks nothing itself.
 */
public class MicroLoanDealShowAlone extends MLinearLayout {

    public MicroLoanDealShowAlone(Context context) {
        super(context);
    }

    public MicroLoanDealShowAlone(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean handleTextDataReply(StuffTextStruct text) {
        if (text == null || text.getContent() == null) {
            return false;
        }
        String title = TextUtils.isEmpty(text.getCaption())
                ? getResources().getString(R.string.microloan_alert_dialog_title) : text.getCaption();
        Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), title, text.getContent(),
                getResources().getString(R.string.button_ok));
        if (dialog == null) {
            return false;
        }
        dialog.findViewById(R.id.btn_left).setOnClickListener(new DismissDialogClickListener9(this, dialog));
        dialog.show();
        return true;
    }
}
