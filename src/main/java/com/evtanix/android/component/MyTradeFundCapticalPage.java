/*
 * Runs the fund account's capital page. On each foreground it clears the fund block, then either
 * shows a retry dialog when there is no network or brings the bound fund account up to date and
 * drives the load through handler messages 0, 1 and 2. An asset ratio model handed in from any
 * thread is posted and rebuilt as name and percent rows under the fund block. The title bar's
 * settings icon leads to a popup with delete, help and sync entries, which is closed when the
 * container goes to the background. Helper classes in package unnamed reach the private state and
 * steps through static accessors.
 */
package com.evtanix.android.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.chicang.DataRatioModel;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.business.ChiCangSyncManagerUtil;

import java.text.DecimalFormat;

import unnamed.ConditionCheck;
import unnamed.DialogFactory;
import unnamed.FundCapticalPageCancelClickListener;
import unnamed.FundCapticalPageDeleteClickListener;
import unnamed.FundCapticalPageFocusRunnable;
import unnamed.FundCapticalPageHandler;
import unnamed.FundCapticalPageHelpClickListener;
import unnamed.FundCapticalPageModelRunnable;
import unnamed.FundCapticalPageRequestClickListener;
import unnamed.FundCapticalPageSettingsClickListener;
import unnamed.FundCapticalPageSyncClickListener;
import unnamed.FundCapticalPageTouchDismissListener;
import unnamed.LoadingDialog;

/**
 * 基金账户的资金页：基金资产块和资产占比；标题栏的设置菜单里有删除、帮助和同步。
 * 无网络时提示重试。
 */
public class MyTradeFundCapticalPage extends LinearLayout implements Component, ComponentContainer, NetWorkClinet {

    /** 没有网络连接时的提示 */
    private static final String NO_NETWORK = "网络不可用，请检查网络后重试";

    /**
     * Created in onFinishInflate, not in the constructors, so it and ratioLayout stay null until
     * inflation finishes, and every method that touches them needs that first.
     */
    private MyTradeFundCaptial fundView;
    private LinearLayout ratioLayout;
    /**
     * Rebuilt on each opening of the menu; null until the first opening.
     */
    private PopupWindow settingsPopup;
    /**
     * Set and read only through the static accessors, by code outside this class.
     */
    private LoadingDialog loadingDialog;
    /** 1 while a load is running; only then does its end refresh the page */
    private int state = 0;
    /**
     * Created with the view on the constructing thread; request and onBackground send it messages,
     * and cancelPending and onRemove take them out again.
     */
    private Handler handler = new FundCapticalPageHandler(this);
    /**
     * Two fixed decimals for the ratio rows: 12.5 formats as 12.50 and 7 as 7.00.
     */
    private DecimalFormat ratioFormat = new DecimalFormat("0.00");

    public MyTradeFundCapticalPage(Context context) {
        super(context);
    }

    public MyTradeFundCapticalPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(VERTICAL);
        fundView = new MyTradeFundCaptial(getContext());
        // The fund block is added first, so the ratio rows always appear below it; both fill the
        // page width.
        addView(fundView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ratioLayout = new LinearLayout(getContext());
        ratioLayout.setOrientation(VERTICAL);
        addView(ratioLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The page takes focus so that it receives the back key.
        post(new FundCapticalPageFocusRunnable(this));
    }

    private int dp(int value) {
        // Converts dp to pixels and truncates: at a density of 2.0, dp(8) gives 16, and at 1.5,
        // dp(5) gives 7 (7.5 truncated).
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        // Clearing here means a page brought back to the foreground shows the reset values rather
        // than the last ones until new data arrives.
        fundView.clearUIData();
    }

    /**
     * Loads the page: without a network the retry dialog is shown. The fund account bound to the
     * user is brought up to date and shown; the code names no request for the fund's figures, so
     * none is sent and they stay "--" until a ratio model or values are handed in.
     */
    @Override
    public void request() {
        if (!ConditionCheck.isNetworkAvailable()) {
            // Message 2 is also what onBackground sends, so the no-network path ends in the same
            // handler step as leaving the page.
            handler.sendEmptyMessage(2);
            showRetryDialog();
            return;
        }
        // Set before either message is sent, so state is already 1 whenever the handler runs for
        // this load.
        state = 1;
        // The loading dialog shows only if the load is still running after a moment.
        handler.sendEmptyMessageDelayed(0, 300);
        // Runs on the calling thread before message 1 is sent, so the bound account is current by
        // the time message 1 is handled; refreshPage later reads it through getBindIfundAccount.
        ChiCangSyncManagerUtil.checkAndUpdateIfundBindAccount();
        // Sent without delay, so in the same queue it comes due before the 300 ms message 0.
        handler.sendEmptyMessage(1);
    }

    /**
     * Ignores every reply; the page builds its view only from the bound account and handed-in
     * ratio models.
     */
    @Override
    public void receive(StuffBaseStruct data) {
    }

    private void showRetryDialog() {
        Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(),
                getResources().getString(R.string.notice), NO_NETWORK,
                getResources().getString(R.string.button_cancel),
                getResources().getString(R.string.button_ok));
        dialog.findViewById(R.id.btn_left).setOnClickListener(new FundCapticalPageCancelClickListener(this, dialog));
        dialog.findViewById(R.id.btn_right).setOnClickListener(new FundCapticalPageRequestClickListener(this, dialog));
        dialog.show();
    }

    /** 去掉尚未显示的加载框 */
    private void cancelPending() {
        // Only message 0 is removed; a message 1 or 2 already queued is still handled.
        handler.removeMessages(0);
    }

    private void refreshPage() {
        // Back to 0 before the values go out, ending this load.
        state = 0;
        // The figures stay "--" and only the account line changes; notifySetData posts, so the
        // views are updated on the UI thread.
        fundView.notifySetData("--", "--", ChiCangSyncManagerUtil.getBindIfundAccount());
    }

    /**
     * 资产占比：每项名称和所占百分比
     */
    public void notifyRatioModel(DataRatioModel model) {
        // Posting lets the model come from any thread while the rows are rebuilt on the UI thread.
        post(new FundCapticalPageModelRunnable(this, model));
    }

    private void applyRatioModel(DataRatioModel model) {
        // Old rows go first, so each model replaces the last one, and a null model leaves the list
        // empty.
        ratioLayout.removeAllViews();
        if (model == null) {
            return;
        }
        int color = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        // One row per item, name on the left and percent on the right with equal weight; an item
        // with ratio 12.5 reads 12.50%.
        for (int i = 0; i < model.size(); i++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            row.setPadding(dp(8), dp(8), dp(8), dp(8));
            TextView nameView = new TextView(getContext());
            nameView.setText(model.getName(i));
            nameView.setTextColor(color);
            row.addView(nameView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView ratioView = new TextView(getContext());
            ratioView.setText(ratioFormat.format(model.getRatio(i)) + "%");
            ratioView.setTextColor(color);
            ratioView.setGravity(Gravity.RIGHT);
            row.addView(ratioView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            ratioLayout.addView(row);
        }
    }

    /**
     * 设置菜单：删除、帮助、同步；点在菜单外关闭
     */
    private void showSettingsMenu(View anchor) {
        // A tap while the menu is open does nothing, so no second popup stacks over the first.
        if (settingsPopup != null && settingsPopup.isShowing()) {
            return;
        }
        LinearLayout contentView = new LinearLayout(getContext());
        contentView.setOrientation(VERTICAL);
        contentView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        int color = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        contentView.addView(menuItem("删除", color, new FundCapticalPageDeleteClickListener(this)));
        contentView.addView(menuItem("帮助", color, new FundCapticalPageHelpClickListener(this)));
        contentView.addView(menuItem("同步", color, new FundCapticalPageSyncClickListener(this)));
        // A focusable popup, 120 dp wide and as tall as its three items.
        settingsPopup = new PopupWindow(contentView, dp(120), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background is needed for outside touches to dismiss the popup; its bitmap is
        // null, so it draws nothing.
        settingsPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        settingsPopup.setOutsideTouchable(true);
        settingsPopup.setFocusable(true);
        // Showing throws BadTokenException if the anchor's window is no longer valid; the trace is
        // printed, the menu stays hidden, and the touch listener is set only after a successful
        // show.
        try {
            settingsPopup.showAsDropDown(anchor, 0, 0);
            settingsPopup.getContentView().setOnTouchListener(new FundCapticalPageTouchDismissListener(this));
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    private TextView menuItem(String text, int color, View.OnClickListener listener) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextColor(color);
        item.setPadding(dp(16), dp(12), dp(16), dp(12));
        item.setOnClickListener(listener);
        return item;
    }

    /** 同步：进入持仓同步页 */
    private void syncAccount() {
        ChiCangSyncManagerUtil.gotoChiCangSysncPage();
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct titleStruct = new TitleBarStruct();
        // A new button is made on each call, and its click goes to the settings listener together
        // with this page.
        ImageView settingsButton = new ImageView(getContext());
        settingsButton.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.mytrade_capital_settings_icon));
        settingsButton.setOnClickListener(new FundCapticalPageSettingsClickListener(this));
        titleStruct.setRightView(settingsButton);
        return titleStruct;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerBackground() {
        // Closes the menu so it does not stay over the next page.
        if (settingsPopup != null && settingsPopup.isShowing()) {
            settingsPopup.dismiss();
        }
    }

    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    public void onForeground() {
        // Theme first, then load, so the cleared values are shown while the load runs.
        initTheme();
        request();
    }

    @Override
    public void onBackground() {
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onRemove() {
        // Drops every pending message, including a delayed message 0, so nothing reaches the page
        // after it is removed.
        handler.removeCallbacksAndMessages(null);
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
    public void parseRuntimeParam(EQParam param) {
    }

    @Override
    public int OnNotifyProcess(String notice) {
        return 0;
    }

    // Accessors for the page's handler, runnables and listeners in package unnamed
    public static PopupWindow getDialog(MyTradeFundCapticalPage page) {
        // Returns the settings popup, not a dialog; it is null until the menu has first been
        // opened.
        return page.settingsPopup;
    }

    public static MyTradeFundCaptial getFund(MyTradeFundCapticalPage page) {
        return page.fundView;
    }

    public static LoadingDialog getLoadingDialog(MyTradeFundCapticalPage page) {
        return page.loadingDialog;
    }

    public static void setLoadingDialog(MyTradeFundCapticalPage page, LoadingDialog dialog) {
        page.loadingDialog = dialog;
    }

    public static int getState(MyTradeFundCapticalPage page) {
        return page.state;
    }

    public static void setState(MyTradeFundCapticalPage page, int state) {
        page.state = state;
    }

    public static void cancelPending(MyTradeFundCapticalPage page) {
        page.cancelPending();
    }

    public static void refreshPage(MyTradeFundCapticalPage page) {
        page.refreshPage();
    }

    public static void showSettingsMenu(MyTradeFundCapticalPage page, View anchor) {
        page.showSettingsMenu(anchor);
    }

    public static void syncAccount(MyTradeFundCapticalPage page) {
        page.syncAccount();
    }

    public static void applyRatioModel(MyTradeFundCapticalPage page, DataRatioModel model) {
        page.applyRatioModel(model);
    }
}
