/*
 * Shows the HK/US positions page: a fixed-height capital panel above a stock list, under a title
 * bar with a refresh button. init finds the child views, fixes the panel height, clears the
 * cross-tab jump flag and applies the theme. It runs after inflation and again every time the
 * container comes to the foreground. On foreground and on refresh, both children are asked for
 * data. Theme changes are re-applied while the page is registered as a listener, from container
 * foreground until removal.
 */
package com.evtanix.android.weituo.hkustrade;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evtanix.android.HXNetworkManager;
import com.evtanix.android.theme.OnThemeChangeListener;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.android.weituo.component.hkustrade.HkUsTradeChicangStockList;
import com.evtanix.android.weituo.component.WeiTuoActionbarFrame;

/**
 * 港股和美股的持仓页面
 *
 */
public class HkUsTradeChicangPageNew extends WeiTuoActionbarFrame
        implements OnThemeChangeListener {

    /**
     * 标题栏
     */
    private RelativeLayout accountLayout;

    private HkUsTradeChicangPersonalCapitalNew personalCapital;

    private HkUsTradeChicangStockList stockList;

    /**
     * Assigned in getTitleStruct, so it stays null until the title bar has been built.
     */
    private ImageView mRefreshBtn;

    private RotateAnimation mRefreshAnimation;

    public HkUsTradeChicangPageNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HkUsTradeChicangPageNew(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * Runs on every container foreground as well, so the view lookups, height and cleared flag are
     * all redone each time.
     */
    private void init() {
        accountLayout = (RelativeLayout) findViewById(R.id.account_layout);
        personalCapital = (HkUsTradeChicangPersonalCapitalNew) findViewById(R.id.chicang_personal_capital);
        stockList = (HkUsTradeChicangStockList) findViewById(R.id.chicang_stock_list);

        //资产列表使用固定高度
        LinearLayout.LayoutParams capitalParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.weituo_chicang_capital_page_height));
        personalCapital.setLayoutParams(capitalParams);

        //清空跨tab跳转开关
        RuntimeDataManager instance = MiddlewareProxy.getmRuntimeDataManager();
        // The runtime data manager may be null here; the flag is then left alone.
        if (instance != null){
            instance.setCrossTabJump(false);
        }
        initTheme();
    }

    private void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(),
                R.color.global_bg));
        // The background is applied only while the layout is visible, so a hidden layout keeps its
        // old background through theme changes.
        if (accountLayout.getVisibility() == View.VISIBLE) {
            accountLayout
                    .setBackgroundResource(ThemeManager.getDrawableRes(
                            getContext(), R.drawable.weituo_chicang_moni_title_bg));

        }
        personalCapital.initTheme();
        stockList.initTheme();
    }

    @Override
    public void onComponentContainerForeground() {
        super.onComponentContainerForeground();
        // Paired with the removal in onComponentContainerRemove, so theme callbacks arrive only
        // while the page is in a container.
        ThemeManager.addThemeChangeListener(this);
        init();
    }

    @Override
    public void onForeground() {
        super.onForeground();
        // The page is the component its page finds, so it hands the foreground on to its capital and
        // positions, which ask for their data.
        personalCapital.onForeground();
        personalCapital.requestCurrentPageData();
        stockList.onForeground();
        stockList.requestByRefresh();
    }

    @Override
    public void onComponentContainerRemove() {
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
        RelativeLayout rightView = (RelativeLayout) struct.getRightView().findViewById(WeituoTitleBuilder.mContainerId);
        // The listener reads mRefreshBtn and mRefreshAnimation when clicked, so assigning them
        // below, after the listener is set, is enough.
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mRefreshBtn.clearAnimation();
                // The spin runs only with a network connection, but both requests are sent either
                // way.
                if (HXNetworkManager.isAvaliable()) {
                    mRefreshBtn.startAnimation(mRefreshAnimation);
                }
                if (personalCapital != null) {
                    // Each child is given the button before it requests, so it can act on the
                    // button once its data comes back.
                    personalCapital.setRefreshBtn(mRefreshBtn);
                    personalCapital.requestCurrentPageData();
                }
                if (stockList != null) {
                    stockList.setRefreshBtn(mRefreshBtn);
                    stockList.requestByRefresh();
                }
            }
        });
        mRefreshBtn = (ImageView) struct.getRightView().findViewById(WeituoTitleBuilder.mRefreshImgId);
        mRefreshAnimation = builder.getRefreshAnimation();
        return struct;
    }
}
