package com.evtanix.android.weituo.microloan;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import unnamed.DialogFactory;
import unnamed.MicroLoanReplyDismissClickListener;

/**
 * 微贷通-交易信息 shown alone, outside the deal-info list (WeituoMicroloanDealShowList): the
 * server's answers are shown in a one-button dialog (MicroLoanReplyDismissClickListener). The query it
 * sends is written nowhere in the code, so the page asks nothing itself.
 */
public class MicroLoanDealShowAlone extends MLinearLayout {

    public MicroLoanDealShowAlone(Context context) {
        super(context);
    }

    public MicroLoanDealShowAlone(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The one-button dialog of a server answer, titled by its caption or else by defaultTitle; null
     * for an answer without content. The caller sets its button (R.id.btn_left) and shows it.
     */
    public static Dialog createReplyDialog(Context context, StuffTextStruct text, String defaultTitle) {
        if (text == null || text.getContent() == null) {
            return null;
        }
        String title = TextUtils.isEmpty(text.getCaption()) ? defaultTitle : text.getCaption();
        return DialogFactory.createSingleButtonDialog(context, title, text.getContent(),
                context.getResources().getString(R.string.button_ok));
    }

    @Override
    public boolean handleTextDataReply(StuffTextStruct text) {
        Dialog dialog = createReplyDialog(getContext(), text,
                getResources().getString(R.string.microloan_alert_dialog_title));
        if (dialog == null) {
            return false;
        }
        dialog.findViewById(R.id.btn_left).setOnClickListener(new MicroLoanReplyDismissClickListener(this, dialog));
        dialog.show();
        return true;
    }
}
