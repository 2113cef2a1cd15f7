package com.evtanix.android.weituo.xyqs;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import unnamed.CloseDialogOnClickListener;
import unnamed.DialogFactory;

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
        if (text == null || text.getContent() == null) {
            return false;
        }
        String title = TextUtils.isEmpty(text.getCaption())
                ? getResources().getString(R.string.notice) : text.getCaption();
        Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), title, text.getContent(),
                getResources().getString(R.string.button_ok));
        if (dialog == null) {
            return false;
        }
        dialog.findViewById(R.id.btn_left).setOnClickListener(new CloseDialogOnClickListener(this, dialog));
        dialog.show();
        return true;
    }
}
