/*
 * Builds its back button and title in code once inflation ends, and the page framework then drives
 * it through the Component callbacks. parseRuntimeParam sets the title text. onForeground
 * re-applies the theme colours and checks the user's product info. A click on the back button
 * sends a back action through MiddlewareProxy. The other lifecycle callbacks do nothing, so the
 * bar keeps no state besides its two child views.
 */
package com.evtanix.android.component.qs.xinan;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.xinan.XNConst;
import com.evtanix.android.xinan.XNUserInfoManager;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import unnamed.PagenaviDismissListener;

/**
 * Navigation bar of the advisory (金点子) pages: a back button and the title the page is opened
 * with (a String parameter). Coming to the front without the user's product info it tells, as
 * JDZWdjdzXiNan does, that no product is signed yet; the prompt only closes
 * (PagenaviDismissListener).
 */
public class PagenaviJDZXiNan extends LinearLayout implements Component, View.OnClickListener {

    private TextView titleView;
    private Button backButton;

    public PagenaviJDZXiNan(Context context) {
        super(context);
    }

    public PagenaviJDZXiNan(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setGravity(Gravity.CENTER_VERTICAL);
        // The children are made here, not in the constructors, so titleView and backButton stay
        // null until inflation finishes. onForeground and parseRuntimeParam rely on this having
        // run first.
        backButton = new Button(getContext());
        backButton.setText(R.string.button_cancel);
        backButton.setOnClickListener(this);
        titleView = new TextView(getContext());
        titleView.setGravity(Gravity.CENTER);
        addView(backButton);
        // A width of 0 with weight 1 gives the title all the width the back button leaves, and
        // centre gravity centres the text in that space.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            MiddlewareProxy.executorAction(new EQBackAction(1));
        }
    }

    @Override
    public void onForeground() {
        // The colours are read from ThemeManager each time the page comes to the front, so a theme
        // changed while the page was hidden is picked up here.
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        titleView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        // A new prompt is built on every foreground while the info stays empty, so it shows again
        // each time the page returns.
        if (XNUserInfoManager.getInstance().isUserInfoEmpty()) {
            new AlertDialog.Builder(getContext())
                    .setTitle(XNConst.dialogTitle)
                    .setMessage("您还没有申请或者签约任何产品！")
                    .setPositiveButton(getResources().getString(R.string.button_ok), new PagenaviDismissListener(this))
                    .create().show();
        }
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // A null parameter or a value that is not a String leaves the current title as it is.
        if (param != null && param.getValue() instanceof String) {
            titleView.setText((String) param.getValue());
        }
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onPageFinishInflate() {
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
    public int OnNotifyProcess(String notice) {
        return 0;
    }
}
