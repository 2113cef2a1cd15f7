/*
 * A two-button bar. OK sets app phase status 4 on the CommunicationService when one exists, pops
 * one level, dispatches an exit action and clears the XNUserInfoManager user info; Cancel only
 * pops one level. Listeners are attached in onFinishInflate, and every Component lifecycle method
 * is left empty.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtanix.android.ui.Component;
import com.evtanix.android.xinan.XNUserInfoManager;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQExitappAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.R;

public class ExitDialogButtonBar extends LinearLayout implements Component, View.OnClickListener {
    public ExitDialogButtonBar(Context context) {
        super(context);
    }

    public ExitDialogButtonBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both btn_ok and btn_cancel must exist in the inflated layout; if either is missing,
        // findViewById returns null and setOnClickListener throws.
        setOnclickListener();
    }

    private void setOnclickListener() {
        Button okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        Button cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void parseRuntimeParam(EQParam paramObj) {
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ok) {
            CommunicationService service = CommunicationService.getInstance();
            // getInstance() may return null, in which case the status update is skipped and the
            // exit still goes ahead.
            if (null != service) {
                service.setAppPhaseStatus(4);
            }
            // The back action is dispatched before the exit action, and user info is cleared after
            // both have been handed to MiddlewareProxy.
            MiddlewareProxy.executorAction(new EQBackAction(1));
            MiddlewareProxy.executorAction(new EQExitappAction(1));
            XNUserInfoManager.getInstance().clearUserInfo();
        } else if (id == R.id.btn_cancel) {
            MiddlewareProxy.executorAction(new EQBackAction(1));
        }
    }
}
