/*
 * Shows how many accounts the holdings profit summary covers, plus their combined daily profit and
 * its ratio, coloured by sign. Accounts come from setHuiZongAccounts and amounts from
 * updateYkValue, and every setter ends in updateView. updateView counts a bound fund account as
 * one extra account, so updateShowViewAfterSysnIfund only has to redraw. showZcInfo is read from
 * preferences at construction and changed through notifyShowZCInFoChange; it masks the amount but
 * not the percentage.
 */
package com.evtanix.android.view.chicang;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.plat.android.R;
import com.evtanix.util.business.ChiCangSyncManagerUtil;
import com.evtanix.util.config.SPConfig;

import java.util.ArrayList;

import unnamed.ZCInfoChangeListener;

/**
 * 持仓列表顶部的盈亏汇总：参与汇总的账户数（含绑定的基金账户）和各账户当日盈亏之和及比例。
 */
public class ZCListYKHuiZongView extends LinearLayout implements ZCInfoChangeListener {

    private static final String EMPTY = "--";
    private static final String HIDDEN = "****";

    private TextView accountCountView;
    private TextView ykValueView;
    private TextView ykPercentView;

    /**
     * Never null; setHuiZongAccounts replaces a null argument with an empty list.
     */
    private ArrayList<BaseAccount> huiZongAccounts = new ArrayList<BaseAccount>();
    private String ykValue = EMPTY;
    private String ykPercent = EMPTY;
    private boolean showZcInfo = true;

    public ZCListYKHuiZongView(Context context) {
        super(context);
        initViews();
    }

    public ZCListYKHuiZongView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void initViews() {
        setOrientation(VERTICAL);
        setPadding(dp(12), dp(8), dp(12), dp(8));
        // Read before the first updateView at the end of initViews.
        showZcInfo = SPConfig.getBooleanSPValue("_sp_selfcode_tip", "sp_key_chicang_list_zc_show", true);
        accountCountView = new TextView(getContext());
        addView(accountCountView);
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setPadding(0, dp(4), 0, 0);
        TextView label = new TextView(getContext());
        label.setText("当日盈亏");
        // The label's colour is set only here, at construction.
        label.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
        row.addView(label, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ykValueView = new TextView(getContext());
        ykValueView.setGravity(Gravity.RIGHT);
        row.addView(ykValueView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ykPercentView = new TextView(getContext());
        ykPercentView.setGravity(Gravity.RIGHT);
        row.addView(ykPercentView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(row);
        int dark = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        accountCountView.setTextColor(dark);
        ykValueView.setTextColor(dark);
        ykPercentView.setTextColor(dark);
        updateView();
    }

    /**
     * 参与汇总的证券账户
     */
    public void setHuiZongAccounts(ArrayList<BaseAccount> accounts) {
        // New accounts reset both amounts to "--" until updateYkValue is called.
        huiZongAccounts = accounts != null ? accounts : new ArrayList<BaseAccount>();
        ykValue = EMPTY;
        ykPercent = EMPTY;
        updateView();
    }

    /**
     * 同步了基金账户后重新显示账户数
     */
    public void updateShowViewAfterSysnIfund() {
        updateView();
    }

    /**
     * 各账户当日盈亏之和及比例（带正负号）
     */
    public void updateYkValue(String value, String percent) {
        ykValue = value;
        ykPercent = percent;
        updateView();
    }

    @Override
    public void notifyShowZCInFoChange(boolean show) {
        showZcInfo = show;
        updateView();
    }

    private void updateView() {
        int count = huiZongAccounts.size();
        // For example, 2 summed accounts plus a stored fund account shows 3.
        if (!TextUtils.isEmpty(ChiCangSyncManagerUtil.getBindIfundAccount())) {
            count++;
        }
        accountCountView.setText("盈亏汇总（" + count + "个账户）");
        ykValueView.setText(showZcInfo ? ykValue : HIDDEN);
        ykPercentView.setText(ykPercent);
        int color;
        // Both texts take their colour from the sign of the percentage: "+1.20%" is red, "-0.50%"
        // is green, and "--" or null is dark.
        if (ykPercent != null && ykPercent.startsWith("+")) {
            color = ThemeManager.getColor(getContext(), R.color.new_red);
        } else if (ykPercent != null && ykPercent.startsWith("-")) {
            color = ThemeManager.getColor(getContext(), R.color.new_green);
        } else {
            color = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        }
        ykValueView.setTextColor(color);
        ykPercentView.setTextColor(color);
    }
}
