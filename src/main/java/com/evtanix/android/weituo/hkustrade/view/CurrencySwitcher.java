/*
 * Toggle widget that swaps the figures shown in an HKPersonalPropertyView between two prepared
 * account-info tables. The current currency label is read from and written to the last selected
 * account held by WeituoAccountManager, so the choice outlives this view; when that account is not
 * an AccountHK, the HKD label is assumed. Before the first click, initCurrencyViews,
 * setAccountInfos, setmPersonalCapitalContainer and addEventListener must have run, because
 * onClick dereferences their results. resetAll drops the view references, so the container must be
 * set again before another click.
 */
package com.evtanix.android.weituo.hkustrade.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.yyb.AccountHK;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.plat.android.R;

/**
 * 币种切换组件
 */
public class CurrencySwitcher extends LinearLayout implements View.OnClickListener {
    private TextView mCurrencySwitcherHK;
    private TextView mCurrencySwitcherUS;
    private String[][] mUSAccountInfo;
    private String[][] mHKAccountInfo;
    private HKPersonalPropertyView mPersonalCapitalContainer;

    public CurrencySwitcher(Context context) {
        super(context);
    }

    public CurrencySwitcher(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public CurrencySwitcher(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    @Override
    public void onClick(View v) {
        /**
         * 当前是否显示港币
         */
        boolean showHK = isCurrentHKCurrency();
        /**
         * 下次将要显示的币种
         */
        String willShowCurrency = (showHK ? "USD\uff1a" : "HKD\uff1a");
        // If the account is not an AccountHK, nothing is stored, so the next click reads the HKD
        // default again and shows the US table again.
        BaseAccount baseAccount = WeituoAccountManager.getInstance().getLastSelectHKAccount();
        if (baseAccount instanceof AccountHK) {
            ((AccountHK) baseAccount).setCurrentCurrencyType(willShowCurrency);
        }
        mPersonalCapitalContainer.setTextViewData(showHK ? mUSAccountInfo : mHKAccountInfo);
        refreshUSCurrencyView(showHK);
        refreshHKCurrencyView(!showHK);
    }

    /**
     * 当前界面是否显示港币
     */
    private boolean isCurrentHKCurrency() {
        boolean flag = false;
        if (TextUtils.equals("HKD\uff1a", getCurrentCurrencyType())) {
            flag = true;
        }
        return flag;
    }

    /**
     * 更新USD区域视图
     */
    private void refreshUSCurrencyView(boolean isSelect) {
        // The selected state uses the themed drawable; the unselected state uses the transparent
        // color resource directly, without ThemeManager.
        mCurrencySwitcherUS.setBackgroundResource(isSelect ? ThemeManager.getDrawableRes(getContext(), R.drawable.currency_selected) : (R.color.transparent));
        mCurrencySwitcherUS.setTextColor(ThemeManager.getColor(getContext(),
                isSelect ? R.color.weituo_chaxun_shuru_outside_bg : R.color.weituo_hkustrade_currency));

    }

    /**
     * 更新港币区域view
     */
    private void refreshHKCurrencyView(boolean isSelect) {
        mCurrencySwitcherHK.setBackgroundResource(isSelect ? ThemeManager.getDrawableRes(getContext(), R.drawable.currency_selected) : (R.color.transparent));
        mCurrencySwitcherHK.setTextColor(ThemeManager.getColor(getContext(),
                isSelect ? R.color.weituo_chaxun_shuru_outside_bg : R.color.weituo_hkustrade_currency));
    }

    /**
     * 初始化货币点击View
     */
    public void initCurrencyViews() {
        // Must run after the child views are inflated; the refresh methods use these fields
        // without null checks.
        mCurrencySwitcherHK = (TextView) findViewById(R.id.currency_switcher_hk);
        mCurrencySwitcherUS = (TextView) findViewById(R.id.currency_switcher_us);
    }

    public void addEventListener() {
        // The listener is on the whole layout, not on the two labels, so a tap anywhere in it
        // toggles.
        setOnClickListener(this);
    }

    public void resetAll() {
        mCurrencySwitcherUS = null;
        mCurrencySwitcherHK = null;
        mPersonalCapitalContainer = null;
    }

    public void initCurrencyTheme() {
        setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.currency_background));
        // Guarded because this may run before initCurrencyViews; the background is applied either
        // way.
        if (mCurrencySwitcherHK != null && mCurrencySwitcherUS != null) {
            boolean showHK = isCurrentHKCurrency();
            refreshUSCurrencyView(!showHK);
            refreshHKCurrencyView(showHK);
        }
    }

    /**
     * 返回当前占用的币种
     */
    private String getCurrentCurrencyType() {
        BaseAccount baseAccount = WeituoAccountManager.getInstance().getLastSelectHKAccount();
        if (baseAccount instanceof AccountHK) {
            return ((AccountHK) baseAccount).getCurrentCurrencyType();
        } else {
            return "HKD\uff1a";
        }
    }

    /**
     * The parameter order is US then HK; swapping the arguments would show one currency's figures
     * under the other label.
     */
    public void setAccountInfos(String[][] mUSAccountInfo, String[][] mHKAccountInfo) {
        this.mHKAccountInfo = mHKAccountInfo;
        this.mUSAccountInfo = mUSAccountInfo;
    }

    public void setmPersonalCapitalContainer(HKPersonalPropertyView mPersonalCapitalContainer) {
        this.mPersonalCapitalContainer = mPersonalCapitalContainer;
    }
}
