/*
 * Shows the node's title and a phone number taken from entity.data, trimmed. A tap, when there is
 * a number, opens a dialog from DialogFactory whose two buttons get a DialPhoneListener carrying
 * the number and a cancel listener. Nothing is cached, fetched or received, because all three data
 * hooks are empty.
 */
package com.evtanix.android.component.firstpage.qs;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import unnamed.DataEntry;
import unnamed.DialPhoneListener;
import unnamed.ServiceCenterDialCancelListener;
import unnamed.DialogFactory;
import unnamed.NodeDataListener;

/**
 * 客服中心 node of the first page: the node's title and its service phone number (entity.data); a
 * tap asks whether to call it and opens the dialer.
 */
public class ServiceCenterQs extends AbsFirstpageNodeQs implements View.OnClickListener {

    private TextView titleView;
    private TextView phoneView;
    private String phoneNumber;

    public ServiceCenterQs(Context context) {
        super(context);
    }

    public ServiceCenterQs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.title);
        phoneView = (TextView) findViewById(R.id.content);
        setOnClickListener(this);
        applyTheme();
    }

    private void applyTheme() {
        setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.firstpage_listview_bg));
        titleView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        phoneView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
    }

    @Override
    public void notifyThemeChanged() {
        // Repaints only this view's background and text colours.
        applyTheme();
    }

    @Override
    public void setEnity(DataEntry entity) {
        super.setEnity(entity);
        titleView.setText(entity == null ? "" : entity.title);
        // A null entity, or data that isValidText rejects, leaves phoneNumber null, which blanks
        // the field and turns off the tap. Otherwise surrounding spaces are trimmed, so " 123 "
        // becomes "123".
        phoneNumber = entity == null || !isValidText(entity.data) ? null : entity.data.trim();
        phoneView.setText(phoneNumber == null ? "" : phoneNumber);
    }

    @Override
    public void onClick(View v) {
        // With no number no dialog is built.
        if (phoneNumber == null) {
            return;
        }
        // Passes the title shown in the node, the number and the cancel and OK labels. A null
        // dialog means nothing is shown.
        Dialog dialog = DialogFactory.createDialog(getContext(), titleView.getText().toString(), phoneNumber,
                getResources().getString(R.string.button_cancel), getResources().getString(R.string.button_ok));
        if (dialog != null) {
            // Both button listeners are bound to views looked up by fixed ids inside the dialog,
            // before show() is called.
            dialog.findViewById(2131559040).setOnClickListener(new DialPhoneListener(this, dialog, phoneNumber));
            dialog.findViewById(2131559036).setOnClickListener(new ServiceCenterDialCancelListener(this, dialog));
            dialog.show();
        }
    }

    @Override
    protected void fetchCachedContent(DataEntry entity, NodeDataListener listener) {
    }

    @Override
    protected void requestRemoteContent(DataEntry entity, NodeDataListener listener) {
    }

    @Override
    protected void setContentData(Object data) {
    }
}
