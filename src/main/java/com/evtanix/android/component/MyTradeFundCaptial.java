package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.business.ChiCangSyncManagerUtil;

import unnamed.DialogFactory;
import unnamed.FundCaptialDeleteAccountClickListener;
import unnamed.FundCaptialDismissClickListener;
import unnamed.FundCaptialDismissListener;
import unnamed.FundCaptialRefreshRunnable;
import unnamed.FundCaptialUpdateRunnable;
import unnamed.SafeDialog;

/**
 * The capital block of the fund-account page: the account label, the fund assets and the
 * yesterday's profit coloured by its sign. Values are pushed from any thread and posted to the UI
 * thread.
 */
public class MyTradeFundCaptial extends LinearLayout {

    private static final String EMPTY = "--";

    private TextView accountView;
    private TextView primaryView;
    private TextView changeView;

    public MyTradeFundCaptial(Context context) {
        super(context);
        initViews();
    }

    public MyTradeFundCaptial(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public static TextView getAccountView(MyTradeFundCaptial view) {
        return view.accountView;
    }

    public static TextView getPrimaryView(MyTradeFundCaptial view) {
        return view.primaryView;
    }

    public static TextView getChangeView(MyTradeFundCaptial view) {
        return view.changeView;
    }

    private void initViews() {
        setOrientation(VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        accountView = new TextView(getContext());
        accountView.setPadding(padding, padding, padding, padding);
        addView(accountView);
        primaryView = addRow("总资产", padding);
        changeView = addRow("昨日盈亏", padding);
        clearUIData();
    }

    private TextView addRow(String label, int padding) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setPadding(padding, padding, padding, padding);
        TextView labelView = new TextView(getContext());
        labelView.setText(label);
        labelView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
        row.addView(labelView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView value = new TextView(getContext());
        value.setGravity(Gravity.RIGHT);
        row.addView(value, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(row);
        return value;
    }

    /**
     * Resets every value to "--" in the current theme's colour.
     */
    public void clearUIData() {
        int color = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        accountView.setTextColor(color);
        primaryView.setTextColor(color);
        changeView.setTextColor(color);
        accountView.setText(getContext().getString(R.string.fund_captial_update_runnable));
        primaryView.setText(EMPTY);
        changeView.setText(EMPTY);
    }

    /**
     * Shows the fund assets, the yesterday's profit and the bound fund account.
     */
    public void notifySetData(String primaryText, String changeText, String accountName) {
        post(new FundCaptialUpdateRunnable(this, primaryText, changeText, accountName));
    }

    /**
     * Goes back to the holdings first page (frame 2252).
     */
    public void notifyGotoChicangShouye() {
        post(new FundCaptialRefreshRunnable(this));
    }

    /**
     * Asks before the bound fund account is removed; the confirm button calls delAccount.
     */
    public void deleteAccount() {
        SafeDialog dialog = DialogFactory.createTwoButtonDialog(getContext(),
                getResources().getString(R.string.notice),
                getResources().getString(R.string.delete_account),
                getResources().getString(R.string.button_cancel),
                getResources().getString(R.string.button_ok));
        ((Button) dialog.findViewById(R.id.btn_left)).setOnClickListener(new FundCaptialDismissClickListener(this, dialog));
        ((Button) dialog.findViewById(R.id.btn_right)).setOnClickListener(new FundCaptialDeleteAccountClickListener(this, dialog));
        dialog.setOnDismissListener(new FundCaptialDismissListener(this));
        dialog.show();
    }

    /**
     * Drops the fund account bound to the current user, then leaves for the holdings first page.
     */
    public void delAccount() {
        ChiCangSyncManagerUtil.saveBindIfundAccount("");
        clearUIData();
        notifyGotoChicangShouye();
    }
}
