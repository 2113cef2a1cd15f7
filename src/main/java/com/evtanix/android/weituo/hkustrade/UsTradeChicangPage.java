/*
 * Lays out the US holdings page and wires its parts together. After inflation it looks up the
 * account bar, the holdings list and the fund list, and makes itself the account bar's click
 * listener. Each time the container comes to the foreground it registers for theme changes and
 * reapplies colours; removal unregisters it. getTitleStruct builds the title bar with a refresh
 * button and is the only place refreshButton and refreshAnimation are set, so their accessors
 * return null before it runs. Static accessors let listener classes outside the page reach its
 * private views.
 */
package com.evtanix.android.weituo.hkustrade;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evtanix.android.theme.OnThemeChangeListener;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.weituo.component.WeiTuoActionbarFrame;
import com.evtanix.android.weituo.component.hkustrade.HkUsTradeChicangStockList;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinCBASUtil;

import unnamed.ChicangPageDataListener;
import unnamed.RefreshButtonClickListener;
import unnamed.SwitchAccountManager;

/**
 * 美股持仓页：账号栏（点击切换账号并重新登录）、持仓列表和基金持仓列表，标题栏刷新按钮
 */
public class UsTradeChicangPage extends WeiTuoActionbarFrame implements OnThemeChangeListener, View.OnClickListener {

    private HkUsAccountMoreLayout accountLayout;
    private UsTradeChicangStockList chicangStockList;
    private HkUsTradeChicangStockList chicangFundList;
    private ImageView refreshButton;
    private RotateAnimation refreshAnimation;

    public UsTradeChicangPage(Context context) {
        super(context);
    }

    public UsTradeChicangPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        accountLayout = (HkUsAccountMoreLayout) findViewById(R.id.account_layout);
        chicangStockList = (UsTradeChicangStockList) findViewById(R.id.chicang_stock_list);
        chicangFundList = (HkUsTradeChicangStockList) findViewById(R.id.chicang_list_component);
        // The layout may lack the account bar, so each use of accountLayout in this class either
        // checks it for null or only compares it.
        if (accountLayout != null) {
            accountLayout.setHkUsAccountLayoutOnClickListener(this);
        }
    }

    private void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        if (accountLayout != null) {
            accountLayout.initTheme();
            // initTheme runs on every foreground and every theme change, so the account data is
            // redrawn each time along with the colours.
            accountLayout.showQSAccountData();
        }
        if (chicangFundList != null) {
            chicangFundList.initTheme();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == accountLayout) {
            // 切换账号：重新登录后由 ChicangPageDataListener 刷新本页
            HexinCBASUtil.sendPagefunctionPointCBAS("duozhanghaoqiehuan");
            SwitchAccountManager.getInstance().reloginWithCallback(new ChicangPageDataListener(this), 2);
        }
    }

    @Override
    public void onComponentContainerForeground() {
        super.onComponentContainerForeground();
        ThemeManager.addThemeChangeListener(this);
        initTheme();
    }

    @Override
    public void onComponentContainerRemove() {
        // This pairs with addThemeChangeListener in onComponentContainerForeground, so a removed
        // page no longer gets notifyThemeChanged calls.
        ThemeManager.removeThemeChangeListener(this);
    }

    @Override
    public void notifyThemeChanged() {
        initTheme();
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        WeituoTitleBuilder builder = new WeituoTitleBuilder();
        TitleBarStruct struct = builder.buildStructWithRefreshBtn(getContext());
        // The container and image are found by ids that WeituoTitleBuilder exposes. If the right
        // view lacks the container, rightView is null and setOnClickListener throws.
        RelativeLayout rightView = (RelativeLayout) struct.getRightView().findViewById(WeituoTitleBuilder.mContainerId);
        rightView.setOnClickListener(new RefreshButtonClickListener(this));
        refreshButton = (ImageView) struct.getRightView().findViewById(WeituoTitleBuilder.mRefreshImgId);
        refreshAnimation = builder.getRefreshAnimation();
        return struct;
    }

    /* 监听类读写本页用的入口 */

    public static HkUsAccountMoreLayout getAccountLayout(UsTradeChicangPage page) {
        // These static accessors take the page as an argument and read its private fields with no
        // checks, so a null page throws.
        return page.accountLayout;
    }

    public static UsTradeChicangStockList getChicangStockList(UsTradeChicangPage page) {
        return page.chicangStockList;
    }

    public static HkUsTradeChicangStockList getChicangFundList(UsTradeChicangPage page) {
        return page.chicangFundList;
    }

    public static ImageView getRefreshButton(UsTradeChicangPage page) {
        return page.refreshButton;
    }

    public static RotateAnimation getRefreshAnimation(UsTradeChicangPage page) {
        return page.refreshAnimation;
    }
}
