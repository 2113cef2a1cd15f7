/*
 * Shows a new-share subscription reminder dialog when the app is on its owning page, and otherwise
 * hands the pop to PopManager to show later. show() checks the current page id, builds a
 * two-button dialog through DialogFactory, and adds a "don't remind today" checkbox whose state is
 * kept in shared preferences as today's date string. The confirm button navigates to another
 * frame. Every dismissal calls PopManager.poll(), so the manager's queue advances with this
 * dialog's lifetime. getParentPageId and getProperty give PopManager the page to match and the
 * level to order by.
 */
package com.evtanix.android.component.firstpage.qs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.EQUtils;
import com.evtanix.util.config.SPConfig;

/**
 * 新股申购提醒弹框
 *
 */
public class DialogPop implements PopManager.Pop {

    private static final int PRIOPERTY = 0; // 属性，级别
    private static final int PARENT_PAGE_ID = 2790; // 所属页面id

    private String content; // 弹框里显示内容
    private Context context;

    public DialogPop(String content, Context context) {
        this.content = content;
        this.context = context;
    }

    /**
     * Held so the button listeners can dismiss it, and set back to null after dismissal so a
     * repeated click finds nothing to dismiss.
     */
    private Dialog newStockDialog;

    @Override
    public void show() {
        // The dialog shows immediately on the parent page (2790) or on page 3848, the same page id
        // the confirm button passes as its parameter; any other page queues it instead.
        if (MiddlewareProxy.getCurrentPageId() == getParentPageId() || MiddlewareProxy.getCurrentPageId() == 3848) { // 如果当前页面就是这个弹框所属页面 直接显示
            // Null or empty content ends the call without showing anything and without queuing the
            // pop.
            while (TextUtils.isEmpty(content)) {
                return;
            }
            TextView tv = new TextView(context);
            tv.setTextColor(ThemeManager.getColor(context, R.color.weituo_firstpage_font_dark_color));
            tv.setLineSpacing(5f, 1.5f);
            // At most five lines are visible; ScrollingMovementMethod lets longer HTML content
            // scroll inside the text view.
            tv.setMaxLines(5);
            tv.setMovementMethod(ScrollingMovementMethod.getInstance());
            tv.setText(Html.fromHtml(content));
            newStockDialog = DialogFactory.getTwoBtnDialogByView(context, "新股申购提醒", tv, "取消", "一键打新");
            Button confirm = (Button) newStockDialog.findViewById(R.id.ok_btn);
            LinearLayout contextPanel = (LinearLayout) newStockDialog.findViewById(com.evtanix.gmg.optimize.R.id.contentPanel);
            CheckBox cb = new CheckBox(context);
            View sv = contextPanel.findViewById(R.id.sv);
            // The checkbox takes the layout params of the panel's sv child, so it is laid out like
            // that view inside contentPanel.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sv.getLayoutParams();
            cb.setText("今日不再提醒");
            cb.setTextColor(ThemeManager.getColor(context, R.color.weituo_firstpage_font_dark_color));
            cb.setButtonDrawable(R.drawable.blue_cir_selector_checkbox);
            cb.setLayoutParams(layoutParams);
            cb.setChecked(true);
            SPConfig.getStringSPValue(context, "_sp_status_qs",
                    "sp_key_firstpage_newstock_tips");
            cb.setChecked(true);
            // Because the box starts checked, today's date is stored before the listener is
            // attached, so showing the dialog alone records the suppression for today.
            SPConfig.saveStringSPValue(
                    context,
                    "_sp_status_qs",
                    "sp_key_firstpage_newstock_tips",
                    EQUtils.getDateToString());
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking writes today's date again; unchecking writes an empty string, which
                    // clears the stored date.
                    SPConfig.saveStringSPValue(
                            context,
                            "_sp_status_qs",
                            "sp_key_firstpage_newstock_tips",
                            isChecked ? EQUtils.getDateToString() : "");
                }
            });
            contextPanel.addView(cb);
            confirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Navigation is dispatched before the dialog is dismissed, and that dismissal
                    // then fires the dismiss listener below.
                    EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(0, 2602);
                    EQParam param = new EQParam(5, 3848);
                    eqGotoFrameAction.setParam(param);
                    MiddlewareProxy.executorAction(eqGotoFrameAction);
                    if (null != newStockDialog) {
                        newStockDialog.dismiss();
                        newStockDialog = null;
                    }
                }
            });
            View cancel = newStockDialog.findViewById(R.id.cancel_btn);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != newStockDialog) {
                        newStockDialog.dismiss();
                        newStockDialog = null;
                    }
                }
            });
            // Fires on confirm, on cancel or on any other dismissal, so PopManager.poll() runs
            // once each time this dialog closes.
            newStockDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    PopManager.getInstance().poll();
                }
            });

            newStockDialog.show();
        } else {
            // 不是这个弹框所属页面，把它塞入管理类里
            PopManager.getInstance().push(this);
        }
    }

    /**
     * 所属页面id,用以显示当前页面弹框是否展示
     */
    @Override
    public int getParentPageId() {
        return PARENT_PAGE_ID;
    }

    /**
     * 返回当前弹框属性，级别，用以排序展示
     */
    @Override
    public int getProperty() {
        return PRIOPERTY;
    }
}
