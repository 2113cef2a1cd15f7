/*
 * Page with a login entry and an account-opening entry that go to fixed frames, plus a themed
 * message dialog and a single-button confirm dialog. A TradeEventHandler is built in
 * onFinishInflate around a NoAccountHandler on the main looper. It receives forwarded runtime
 * parameters, starts in onForeground, stops in onBackground and is released in onRemove.
 * onPageFinishInflate binds the views, and this must happen before onForeground because applyTheme
 * uses them. Static trigger methods let other classes call the private dialog and navigation
 * methods.
 */
package com.evtanix.android.weituo.component;

import com.evtanix.plat.android.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.BindMobile;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import unnamed.DialogFactory;
import com.evtanix.android.component.model.CbasJumpPageModel;
import unnamed.NoAccountDialogCloseListener;
import unnamed.NoAccountDismissListener;
import unnamed.NoAccountHandler;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.util.HexinCBASUtil;
import unnamed.TradeEventHandler;
import unnamed.TradeModeTabs;

/**
 * Trust no account view
 *
 */
public class WeituoNoAccountPage extends RelativeLayout implements View.OnClickListener, Component, ComponentContainer {

    /**
     * Bound to the main looper, so the messages it receives are handled on the UI thread;
     * onFinishInflate hands it to TradeEventHandler.
     */
    private Handler handler = new NoAccountHandler(this, Looper.getMainLooper());

    /**
     * Null until onFinishInflate runs; every use checks for null, so calls that arrive earlier are
     * skipped.
     */
    private TradeEventHandler tradeEventHandler;

    private RelativeLayout loginLayout;
    private RelativeLayout openAccountLayout;
    private TextView descText;
    private TextView tipText;
    private TextView openAccountText;
    /**
     * The single dialog created by showDialog; dismissDialog closes it and clears the field.
     */
    private Dialog dialog;

    public WeituoNoAccountPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WeituoNoAccountPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeituoNoAccountPage(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after inflation from XML, so a page built in code and never inflated keeps this
        // handler null.
        tradeEventHandler = new TradeEventHandler(getContext(), handler);
    }

    @Override
    public void onPageFinishInflate() {
        bindViews();
    }

    public int OnNotifyProcess(String tag) {
        return 0;
    }

    @Override
    public void onBackground() {
        if (tradeEventHandler != null) {
            tradeEventHandler.stop();
        }
        // Stops event handling and closes the stored dialog. A confirm dialog from
        // showConfirmDialog is not stored, so it stays open.
        dismissDialog();
    }

    @Override
    public void onForeground() {
        // Clears any leftover dialog before restarting the handler, then reapplies theme colours
        // and drawables each time the page comes to the foreground.
        dismissDialog();
        if (tradeEventHandler != null) {
            tradeEventHandler.start();
        }
        applyTheme();
    }

    @Override
    public void onRemove() {
        if (tradeEventHandler != null) {
            // release is called only here, and the field is not set to null afterwards.
            tradeEventHandler.release();
        }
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
    public void parseRuntimeParam(EQParam paramEntity) {
        if (tradeEventHandler != null) {
            // The whole parameter, possibly null, is passed to the handler unchanged.
            tradeEventHandler.handleMessage(paramEntity);
        }
    }

    /**
     * Looks up the views that applyTheme and onClick rely on; both layouts and the title text send
     * their clicks to onClick.
     */
    private void bindViews() {
        loginLayout = (RelativeLayout) findViewById(R.id.havebindedmobile);
        loginLayout.setOnClickListener(this);
        openAccountLayout = (RelativeLayout) findViewById(R.id.nobindmobile);
        openAccountLayout.setOnClickListener(this);
        openAccountText = (TextView) findViewById(R.id.nobindtitle);
        openAccountText.setOnClickListener(this);
        descText = (TextView) findViewById(R.id.havebindedinfo1);
        tipText = (TextView) findViewById(R.id.nobindhtml);
    }

    /**
     * Requires bindViews to have run, because it dereferences the bound fields; the other views
     * are looked up by id on every call.
     */
    private void applyTheme() {
        int buttonBg = ThemeManager.getDrawableRes(getContext(),
                R.drawable.hxhq_btn_bg_selector);
        int color1 = ThemeManager.getColor(getContext(), R.color.weituo_noaccount_button_color);
        int color8 = ThemeManager.getColor(getContext(), R.color.hxhq_hangqing_zhibiao_zijinliuxiang_background);
        int color13 = ThemeManager.getColor(getContext(), R.color.weituo_bind_mobile_remark_blue);
        int capitalBg = ThemeManager.getDrawableRes(getContext(),
                R.drawable.weituo_noaccount_capital_bg);
        // The page background uses color8, the same colour showDialog uses for the dialog content
        // background.
        this.setBackgroundColor(color8);
        loginLayout.setBackgroundResource(buttonBg);
        openAccountLayout.setBackgroundResource(buttonBg);
        descText.setTextColor(color1);
        tipText.setTextColor(color1);
        openAccountText.setTextColor(ThemeManager.getColor(getContext(), R.color.hxhq_common_color));
        findViewById(R.id.noacctshare).setBackgroundResource(capitalBg);
        findViewById(R.id.havebindedshare).setBackgroundResource(capitalBg);
        findViewById(R.id.havebindedL).setBackgroundColor(color13);
        findViewById(R.id.nobindhtmllayout).setBackgroundColor(color13);
        findViewById(R.id.nobindhtmllayout2).setBackgroundColor(color13);
        findViewById(R.id.havebindedhtml).setBackgroundColor(color13);
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        return TradeModeTabs.getInstance().createTabView(0, 0);
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    private void dismissDialog() {
        // Does nothing when no dialog is stored, and clearing the field makes a second call do
        // nothing too.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void showNoAccountDialog() {
        showDialog(getContext().getResources().getString(R.string.weituo_noaccount_dialog_text));
    }

    private void showNoAccountConfirm() {
        // Uses the same no-account text as showNoAccountDialog for the title, with the
        // isOpenAccount string as the message.
        showConfirmDialog(getResources().getString(R.string.weituo_noaccount_dialog_text),
                getResources().getString(R.string.weituo_noaccount_dialog_isOpenAccount));
    }

    private void showDialog(String msg) {
        // Any earlier dialog is closed first, so the field holds at most one dialog at a time.
        dismissDialog();
        // Assumes the context is an Activity; nothing is shown if that activity is finishing.
        if (!((Activity) getContext()).isFinishing()) {
            int color = ThemeManager.getColor(getContext(), R.color.weituo_noaccount_button_color);
            int color1 = ThemeManager.getColor(getContext(),
                    R.color.hxhq_common_color);
            dialog = new Dialog(getContext(), R.style.dialog);
            View dialogContent = LayoutInflater.from(getContext()).inflate(R.layout.dialog_dapanzb_no_margin, null);
            dialogContent.setBackgroundColor(ThemeManager.getColor(getContext(),
                    R.color.hxhq_hangqing_zhibiao_zijinliuxiang_background));
            TextView dialogTitle = (TextView) dialogContent.findViewById(R.id.textviewdialogtitle);
            dialogTitle.setTextColor(color);
            dialogTitle.setText(msg);
            TextView tv1 = (TextView) dialogContent.findViewById(R.id.dialogtextCol1);
            tv1.setTextColor(color);

            Button ok = (Button) dialogContent.findViewById(R.id.dialogokbutton);
            ok.setBackgroundResource(ThemeManager
                    .getDrawableRes(getContext(), R.drawable.trade_exchange_button_bg));
            ok.setTextColor(ThemeManager.getColor(getContext(), R.color.hxhq_common_color));

            Button cancel = (Button) dialogContent.findViewById(R.id.dialogcancelbutton);
            cancel.setBackgroundResource(ThemeManager
                    .getDrawableRes(getContext(), R.drawable.trade_exchange_button_bg));
            cancel.setTextColor(color);
            View line1 = dialogContent.findViewById(R.id.dialogbuttonline);

            View line2 = dialogContent.findViewById(R.id.dialogbuttonline2);

            View line3 = dialogContent.findViewById(R.id.dialogrow1);
            line1.setBackgroundColor(color1);
            line2.setBackgroundColor(color1);
            line3.setBackgroundColor(color1);

            dialog.setContentView(dialogContent);
            BindMobile frameBindMobile = null;
            // Only when the inflated root view is a BindMobile does it receive a reference to the
            // dialog.
            if (dialogContent instanceof BindMobile) {
                frameBindMobile = (BindMobile) dialogContent;
                frameBindMobile.setDialog(dialog);
            }
            dialog.setOnDismissListener(new NoAccountDismissListener(this));
            dialog.show();
        }
    }

    private void showConfirmDialog(String title, String message) {
        String cancelText = getResources().getString(R.string.weituo_noaccount_dialog_cancel);
        // Unlike in showDialog, this dialog is local and never stored in dialog, so dismissDialog
        // and onBackground do not close it.
        Dialog confirmDialog = DialogFactory.createSingleButtonDialog(getContext(), title, message, cancelText);
        Button ok = (Button) confirmDialog.findViewById(R.id.btn_left);
        // The button with id btn_left gets a NoAccountDialogCloseListener that holds both this
        // page and the dialog.
        ok.setOnClickListener(new NoAccountDialogCloseListener(this, confirmDialog));
        confirmDialog.show();
    }

    @Override
    public void onClick(View view) {
        if (view == loginLayout) {
            // A tap on the login entry does nothing while the handler is missing or reports idle.
            if (tradeEventHandler != null && !tradeEventHandler.isIdle()) {
                CbasJumpPageModel itemInfo = new CbasJumpPageModel(String.valueOf(2012));
                // The CBAS event is sent before navigation, and its page id 2012 matches the frame
                // opened next.
                HexinCBASUtil.sendStandardJumpPageCbas("add", itemInfo);
                EQAction action = new EQGotoFrameAction(1, 2012);
                action.setParam(new EQParam(0, Integer.valueOf(-1)));
                MiddlewareProxy.executorAction(action);
            }
        } else if (view == openAccountLayout || view == openAccountText) {
            // The account-opening layout and its title text share this branch: a "kaihu" CBAS
            // event for page 2603, then a jump to frame 2603.
            HexinCBASUtil.sendStandardJumpPageCbas("kaihu", new CbasJumpPageModel(String.valueOf(2603)));
            MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2603));
        }
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerRemove() {
    }

    private void executeAction(int fid) {
        // Uses the same goto form as onClick, with first argument 1, for whatever function id is
        // passed in.
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, fid));
    }

    /**
     * These static entry points forward to private methods so other classes can trigger this
     * page's dialogs and navigation; a null page throws NullPointerException.
     */
    public static void triggerShowNoAccountDialog(WeituoNoAccountPage page) {
        page.showNoAccountDialog();
    }

    public static void triggerExecuteAction(WeituoNoAccountPage page, int fid) {
        page.executeAction(fid);
    }

    public static void triggerConfirmDialog(WeituoNoAccountPage page, String title, String message) {
        page.showConfirmDialog(title, message);
    }

    public static void triggerShowNoAccountConfirm(WeituoNoAccountPage page) {
        page.showNoAccountConfirm();
    }
}
