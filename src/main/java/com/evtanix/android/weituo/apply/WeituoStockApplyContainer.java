/*
 * Hosts the subscription view as a page. It builds the title bar with a help entry and passes the
 * foreground, background and remove lifecycle calls on to the inner WeituoStockApply. It registers
 * with the shared ApplyStockCache only while in the foreground. Status changes from the cache are
 * posted as a ContainerRefreshTask, which reaches the inner view through getApplyView. The help
 * entry carries a tip badge until the first click stores a flag in shared preferences.
 */
package com.evtanix.android.weituo.apply;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.component.TitleBarTextView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.AccountHeaderView;
import com.evtanix.app.event.action.EQGotoFrameAction;
import unnamed.ApplyStockCache;
import unnamed.AutoApplyStockManager;
import com.evtanix.android.ui.ComponentContainer;
import unnamed.ContainerRefreshTask;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.util.config.SPConfig;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import unnamed.TitleBarViewFactory;

/**
 * 一键申购 页面容器
 */
public class WeituoStockApplyContainer extends LinearLayout
        implements View.OnClickListener, ComponentContainer, ApplyStockCache.ApplyStatusListener {

    //新规展示
    private boolean showHelpTips=false;

    // 供外部刷新任务访问
    public static WeituoStockApply getApplyView(WeituoStockApplyContainer container) {
        // This static accessor lets the refresh task reach the inner view.
        return container.applyView;
    }

    public WeituoStockApplyContainer(Context context) {
        super(context);
    }

    public WeituoStockApplyContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lifecycle methods below use this view without a null check, so they assume inflation
        // has finished.
        applyView = (WeituoStockApply) findViewById(R.id.apply_container);
    }

    private WeituoStockApply applyView;

    /**
     * 标题栏配置
     */
    @Override
    public TitleBarStruct getTitleStruct() {
        AccountHeaderView header = new AccountHeaderView();
        header.setLabel(getContext().getString(R.string.weituo_apply_one_key_apply_mail_management));

        TitleBarTextView titleBar;

        // The preference defaults to false, so on first use the title includes the tip badge.
        if (!SPConfig.getBooleanSPValue("sp_weituo_popup_state", "apply_help_tips", false)) {
            // This remembers that the badge was built, so onClick knows to store the flag.
            showHelpTips=true;
            int postion = 1;
            int drawableId = ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_ic_hot_new);
            titleBar = (TitleBarTextView) TitleBarViewFactory.createTitleWithTipsView(getContext(), getResources().getString(R.string.weituo_apply_title_introduction), postion,
                    this, drawableId, "新规");
        } else {
            showHelpTips=false;
            int postion = 1;
            titleBar = (TitleBarTextView) TitleBarViewFactory.createTitleView(getContext(), getResources().getString(R.string.weituo_apply_title_introduction), postion,
                    this);
        }
        header.setCustomView(titleBar);

        return header.createView(getContext());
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
        // The runtime transaction stock is cleared before the inner view requests its data.
        clearRuntimeListener();

        applyView.onForeground();
        applyView.setVisibility(View.VISIBLE);
        // The cache listener is active only between foreground and background or remove, so
        // notifications never arrive while the page is hidden.
        ApplyStockCache.getInstance().setListener(this);
    }

    @Override
    public void onComponentContainerBackground() {
        applyView.onBackground();
        ApplyStockCache.getInstance().clearListener();
    }

    @Override
    public void onComponentContainerRemove() {
        applyView.onRemove();
        ApplyStockCache.getInstance().clearListener();
    }

    @Override
    public void onClick(View v) {
        // The first click stores the flag, so the next getTitleStruct builds the plain title; it
        // also saves a false status that onForeground later sets back to true.
        if(showHelpTips){
            SPConfig.saveBooleanSPValue("sp_weituo_popup_state", "apply_help_tips", true);
            AutoApplyStockManager.getInstance().saveApplyStatus(false);
        }
        openHelpPage();
    }


    /**
     * 帮助页面
     */
    private void openHelpPage() {
        String url = getResources().getString(R.string.weituo_apply_help_url);
        String help = getResources().getString(R.string.weituo_apply_title_introduction);

        EQGotoFrameAction actionRequest = new EQGotoFrameAction(1, 2804);

        EQParam runtimeParam = new EQParam(19, CommonBrowserLayout.createCommonBrowserEnity(help, url, "no"));
        actionRequest.setParam(runtimeParam);
        MiddlewareProxy.executorAction(actionRequest);

        HexinCBASUtil.logEvent(1, String.format("jiaoyi_ipo_shengou.%s", "help"), null, false);
    }

    @Override
    public void notifyApplyStatusChange() {
        // The refresh is posted to this view's message queue, so it runs on the UI thread whatever
        // thread the cache notifies from.
        post(new ContainerRefreshTask(this));
    }

    /**
     * 清空运行时的股票信息
     */
    private void clearRuntimeListener() {
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (runtimeDataManager != null) {
            // The cast to EQBasicStockInfo selects which setTransStock overload gets the null.
            runtimeDataManager.setTransStock((EQBasicStockInfo) null);
        }
    }
}
