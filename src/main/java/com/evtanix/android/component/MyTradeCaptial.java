package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.Log;

import java.util.Hashtable;

import unnamed.CaptialAssetTextRunnable;
import unnamed.CaptialBalanceTextRunnable;
import unnamed.CaptialDataUpdateRunnable;
import unnamed.CaptialDeleteAccountClickListener;
import unnamed.CaptialDismissClickListener;
import unnamed.CaptialDismissStatListener;
import unnamed.CaptialMarketTextRunnable;
import unnamed.CaptialRefreshRunnable;
import unnamed.DialogFactory;
import unnamed.SafeDialog;

/**
 * The capital block of the my-trade-capital page: balance, market value, total assets and the
 * floating profit with its rate. TradeCapitalManager and MyTradeCaptialPage push values here from
 * any thread; every update is posted to the UI thread.
 */
public class MyTradeCaptial extends LinearLayout {
    private static final String TAG = "MyTradeCaptial";

    /** 资金余额, 总市值, 总资产, 浮动盈亏, in the order the data update walks them. */
    private static final int[] FIELD_IDS = {36625, 36626, 36628, 36629};
    private static final String EMPTY = "--";

    private TextView balanceView;
    private TextView marketView;
    private TextView assetView;
    private ValueRateView profitView;

    private BaseAccount account;
    private boolean isVirtualAccount;

    public MyTradeCaptial(Context context) {
        super(context);
        initViews();
    }

    public MyTradeCaptial(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public static int[] getFieldIds() {
        return FIELD_IDS;
    }

    public static TextView getBalanceView(MyTradeCaptial view) {
        return view.balanceView;
    }

    public static TextView getMarketView(MyTradeCaptial view) {
        return view.marketView;
    }

    public static TextView getAssetView(MyTradeCaptial view) {
        return view.assetView;
    }

    public static ValueRateView getProfitView(MyTradeCaptial view) {
        return view.profitView;
    }

    private void initViews() {
        setOrientation(VERTICAL);
        balanceView = addRow("资金余额");
        marketView = addRow("总市值");
        assetView = addRow("总资产");
        LinearLayout row = newRow("浮动盈亏");
        profitView = new ValueRateView(getContext());
        row.addView(profitView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(row);
        clearUIData();
    }

    private TextView addRow(String label) {
        LinearLayout row = newRow(label);
        TextView value = new TextView(getContext());
        value.setGravity(Gravity.RIGHT);
        row.addView(value, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(row);
        return value;
    }

    private LinearLayout newRow(String label) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        TextView labelView = new TextView(getContext());
        labelView.setText(label);
        labelView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
        row.addView(labelView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return row;
    }

    /**
     * Resets every value to "--" in the current theme's colour.
     */
    public void clearUIData() {
        int color = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        balanceView.setTextColor(color);
        marketView.setTextColor(color);
        assetView.setTextColor(color);
        profitView.setTextColor(color);
        balanceView.setText(EMPTY);
        marketView.setText(EMPTY);
        assetView.setText(EMPTY);
        profitView.setText(EMPTY, EMPTY);
    }

    /**
     * Takes the capital table keyed by field id; the profit rate is computed against the asset
     * value under key 1000001.
     */
    public void notifySetData(Hashtable<Integer, String> data) {
        if (data != null) {
            post(new CaptialDataUpdateRunnable(this, data));
        }
    }

    public void notifySetZJYEData(String balance) {
        post(new CaptialBalanceTextRunnable(this, balance));
    }

    public void notifySetZongzicanData(String asset) {
        post(new CaptialAssetTextRunnable(this, asset));
    }

    public void notifySetZongshizhiData(String marketValue) {
        post(new CaptialMarketTextRunnable(this, marketValue));
    }

    /**
     * Goes back to the holdings first page (frame 2252).
     */
    public void notifyGotoChicangShouye() {
        post(new CaptialRefreshRunnable(this));
    }

    /**
     * Called when today's profit rate changed while logged in. The code names no request that
     * carries the rate, so nothing is sent; the change is only logged.
     */
    public void postJRYKBToServer() {
        Log.d(TAG, "postJRYKBToServer: no request defined for the rate");
    }

    public void setAccount(BaseAccount account) {
        this.account = account;
    }

    public void setIsVirtualAccount(boolean isVirtualAccount) {
        this.isVirtualAccount = isVirtualAccount;
    }

    /**
     * Asks before the shown account is deleted; the confirm button calls delAccount.
     */
    public void deleteAccount() {
        if (account == null || isVirtualAccount) {
            return;
        }
        SafeDialog dialog = DialogFactory.createTwoButtonDialog(getContext(),
                getResources().getString(R.string.notice),
                getResources().getString(R.string.delete_account),
                getResources().getString(R.string.button_cancel),
                getResources().getString(R.string.button_ok));
        ((Button) dialog.findViewById(R.id.btn_left)).setOnClickListener(new CaptialDismissClickListener(this, dialog));
        ((Button) dialog.findViewById(R.id.btn_right)).setOnClickListener(new CaptialDeleteAccountClickListener(this, dialog));
        dialog.setOnDismissListener(new CaptialDismissStatListener(this));
        dialog.show();
    }

    /**
     * Removes the shown account from the cached trading accounts and saves the list, then leaves
     * for the holdings first page.
     */
    public void delAccount() {
        if (account != null) {
            WeituoAccountManager.getInstance().deleteAccount(account, true);
            account = null;
            clearUIData();
            notifyGotoChicangShouye();
        }
    }

    /**
     * A value with its rate on one line, e.g. "125.30  2.15%".
     */
    public static class ValueRateView extends TextView {

        public ValueRateView(Context context) {
            super(context);
            setGravity(Gravity.RIGHT);
        }

        public void setText(String value, String rate) {
            setText(value + "  " + rate);
        }
    }
}
