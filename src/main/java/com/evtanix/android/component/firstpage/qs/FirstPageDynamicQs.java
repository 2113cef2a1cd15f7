/*
 * Home-page container with pull-to-refresh, built from function switches read while the layout
 * inflates. Inflation may add floating message and trade buttons to the scrollable wrapper. When
 * naviSlideMode is 10000 it also lays a navigation bar over the content; otherwise that bar goes
 * into the system title bar. Each time the page comes to the foreground, it restarts the push
 * heartbeat, fixes the title style, updates the message badge and requests nodes when a network is
 * up. Scroll callbacks cross-fade the bar background against the ad view, and TitleHandler message
 * 4 refreshes the bar title.
 */
package com.evtanix.android.component.firstpage.qs;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.evtanix.android.component.FirstPageNaviBarQs;
import com.evtanix.android.component.firstpage.FirstpageFrameLayout;
import com.evtanix.android.component.firstpage.FirstpageVerticalScroller;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import java.util.concurrent.atomic.AtomicInteger;

import com.evtanix.app.event.action.EQGotoFrameAction;
import unnamed.BadgeUpdateListener;
import unnamed.DynamicClickListener;
import unnamed.DynamicRefreshTask;
import unnamed.DynamicUpdateTask;
import unnamed.LoginStateManager;
import unnamed.MessageCenterClickListener;
import unnamed.NodeManager;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.component.push.PushBadgeHelper;
import unnamed.PushService;
import com.evtanix.util.config.SPConfig;
import unnamed.ThemeChangeListener;
import com.evtanix.android.ui.ComponentContainer;
import unnamed.ToastWindow;
import unnamed.TradeEntryClickListener;
import com.evtanix.android.service.UserBehaviorAnalysis;
import unnamed.UrlActionHandler;
import com.evtanix.app.LoadUserInfoListener;
import com.evtanix.app.UserInfo;
import com.evtanix.util.business.ChiCangSyncManagerUtil;

public class FirstPageDynamicQs extends FirstpageNodeCreatorQs implements ThemeChangeListener, ComponentContainer, PullToRefreshBase.OnRefreshListener<FirstpageFrameLayout>, FirstpageVerticalScroller.ScrollViewListener, LoadUserInfoListener {
    private FirstPageNaviBarQs naviBar;
    private TitleHandler handler;
    /**
     * Gate for scheduleDelayedRefresh: the delayed refresh task is only posted while this is
     * false, and posting sets it back to true.
     */
    private boolean refreshReady = true;
    private boolean foreground;
    /**
     * Title style values used here are 0 (initial), 1 (checked by changeBackground) and 2 (set on
     * every foreground).
     */
    private AtomicInteger pendingTitleStyle = new AtomicInteger(0);
    private AtomicInteger titleStyle = new AtomicInteger(0);
    private PopupWindow tipPopup;
    private PopupWindow statusPopup;
    private ImageView msgImage = null;
    private ImageView adImage = null;
    private View bgView;
    /**
     * Starts as a fixed dimension; when the bar is overlaid on Android 19 and above, the status
     * bar height is added so the bar covers the translucent status area.
     */
    protected int navBarHeight;
    /**
     * Scroll distance over which the bar fades in; stays 0 until notifyAdHeight is called.
     */
    protected float adHeightDelta = 0.0F;

    public FirstPageDynamicQs(Context context) {
        super(context);
        this.navBarHeight = getResources().getDimensionPixelSize(2131232232);
    }

    public FirstPageDynamicQs(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.navBarHeight = getResources().getDimensionPixelSize(2131232232);
    }

    @Override
    protected void onFinishInflate() {
        // Assigned before the superclass's inflation step runs.
        nodeEventListener = new UrlActionHandler(getContext());
        super.onFinishInflate();
        setBackgroundColor(ThemeManager.getColor(getContext(), 2131493245));
        naviBar = (FirstPageNaviBarQs) LayoutInflater.from(getContext()).inflate(2130903103, null);
        handler = new TitleHandler();
        setOnRefreshListener(this);
        setScrollingWhileRefreshingEnabled(true);
        setShowViewWhileRefreshing(true);
        // The message button is created only under this switch, so msgImage stays null otherwise
        // and setMsgImage must not be called then.
        if (initView()) {
            createAllNodes();
        }

        if (clearNodes())
        {
            reRequestAds();
        }
        // The status bar height must be added before addNaviBar, which sizes the bar from
        // navBarHeight; notifyAdHeight later subtracts the same total.
        if (naviSlideMode == 10000){
            if (Build.VERSION.SDK_INT >= 19)
            {
                navBarHeight += HexinUtils.getStatusBarHeight(getContext());
            }
            addNaviBar();
        }

        ThemeManager.addThemeChangeListener(this);
        UserInfo ui = MiddlewareProxy.getUserInfo();
        if (ui != null) {
            ui.registerLoadUserInfoListener(this);
        }
        if (LoginStateManager.isEnabled())
            LoginStateManager.getInstance().addListener(new BadgeUpdateListener(this));
    }

    // true when the push message entry is enabled
    private boolean initView(){
        // The fallback is 10000, so only an explicit value of 0 turns the entry on.
        if (functionManager.getFunctionValue("push_available", 10000) == 0){
            return true;
        }
        return false;
    }

    // true when the bottom right ad entry is enabled
    private boolean clearNodes(){
        // The fallback is 0, so only an explicit value of 10000 turns the entry on.
        if (functionManager.getFunctionValue("firstpage_dynamic_right_bottom_ad", 0) == 10000){
            return true;
        }
        return false;
    }

    public static ImageView getMsgImageView(FirstPageDynamicQs ps) {
        return ps.msgImage;
    }

    public static boolean isForeground(FirstPageDynamicQs ps) {
        return ps.foreground;
    }

    /**
     * Requires msgImage to be non-null. The badge drawable is chosen when either the stored flag
     * or PushBadgeHelper reports new pushes and the user info is not temporary; every other case
     * uses the plain drawable.
     */
    public void setMsgImage(){
        boolean isSharedMsg = false;
        SharedPreferences sharedPrefs = getContext().getSharedPreferences("push_setting.dat", Context.MODE_PRIVATE);

        if (sharedPrefs != null)
        {
            UserInfo ui = MiddlewareProxy.getUserInfo();
            if (ui != null)
            {
                // The flag is keyed by user id when user info exists, else by the shared
                // "is_new_push" key.
                isSharedMsg = sharedPrefs.getBoolean(ui.getUserId(), false);
            }
            else
            {
                isSharedMsg = sharedPrefs.getBoolean("is_new_push", false);
            }
        }
        boolean bNewPush = PushBadgeHelper.getInstance().isShow();

        if ((isSharedMsg) || (bNewPush)) {
            if (!MiddlewareProxy.isUserInfoTemp()) {
                this.msgImage.setImageDrawable(getResources().getDrawable(2130838921));
            } else {
                this.msgImage.setImageDrawable(getResources().getDrawable(2130838851));
            }
        } else {
            this.msgImage.setImageDrawable(getResources().getDrawable(2130838851));
        }
    }

    private void createAllNodes(){
            msgImage = (ImageView) LayoutInflater.from(getContext()).inflate(2130903325, null);
            msgImage.setOnClickListener(new MessageCenterClickListener(this));
        FrameLayout.LayoutParams bitmapLayoutParams = new FrameLayout.LayoutParams(getResources().getDimensionPixelSize(2131231916), getResources().getDimensionPixelSize(2131231916));
        // Anchors the button to the bottom-right corner of the wrapper, above the bottom margin.
        bitmapLayoutParams.bottomMargin = getResources().getDimensionPixelSize(2131232487);
        bitmapLayoutParams.rightMargin = getResources().getDimensionPixelSize(2131232264);
        bitmapLayoutParams.gravity = (Gravity.BOTTOM | Gravity.RIGHT);
        getRefreshableViewWrapper().addView(msgImage, bitmapLayoutParams);
    }

    private void reRequestAds(){
            adImage = (ImageView) LayoutInflater.from(getContext()).inflate(2130903325, null);
            adImage.setImageDrawable(getResources().getDrawable(2130838716));
            adImage.setOnClickListener(new TradeEntryClickListener(this));

        FrameLayout.LayoutParams bitmapLayoutParams = new FrameLayout.LayoutParams(getResources().getDimensionPixelSize(2131231916), getResources().getDimensionPixelSize(2131231916));
        // Stacks the trade button above the message button with a 15 px gap. With a 40 px margin
        // and 120 px icon, the bottom margin is 15 + 40 + 120 = 175.
        bitmapLayoutParams.bottomMargin = (15 + getResources().getDimensionPixelSize(2131232487) + getResources().getDimensionPixelSize(2131231916));
        bitmapLayoutParams.rightMargin = getResources().getDimensionPixelSize(2131232264);
        bitmapLayoutParams.gravity = (Gravity.BOTTOM | Gravity.RIGHT);
        getRefreshableViewWrapper().addView(adImage, bitmapLayoutParams);
    }

    /**
     * Static entry points let outside listener classes reach the private popup methods of a given
     * instance.
     */
    public static void triggerDayNightCheck(FirstPageDynamicQs ps) {
        ps.showDayNightTip();
    }

    public static void triggerDismissStatusPopup(FirstPageDynamicQs ps) {
        ps.dismissStatusPopup();
    }

    private void addNaviBar(){
        bgView = naviBar.findViewById(2131558838);
        bgView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130839550));
        // Fully transparent at the top of the page; onFirstPageScrollChanged raises it as the user
        // scrolls.
        bgView.setAlpha(0.0F);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, navBarHeight);
        layoutParams.gravity = Gravity.TOP;
        getRefreshableViewWrapper().addView(naviBar, layoutParams);
        FirstpageVerticalScroller verticalScroller = (FirstpageVerticalScroller) getRefreshableView().findViewById(2131558444);
        // The scroll listener is registered only here, so scroll fading happens only in the
        // overlaid-bar mode, which is also the only mode where bgView is set.
        verticalScroller.setScrollViewListener(this);

    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 1722));
        return true;
    }

    @Override
    public void onComponentContainerForeground() {
        foreground = true;
        PushService rm = PushService.getInstance();
        // The heartbeat is enabled only when the push service is not already running.
        if (!rm.isRunning()) {
            rm.enableHeartbeat();
        }
        scheduleDelayedRefresh();
        applyTitleStyle();
        if (initView())
        {
            setMsgImage();
        }
        if (isConnected(getContext())){
            // Nodes are requested only when a network is active or connecting; offline, the
            // existing nodes stay as they are.
            NodeManager.getInstance().requestNodesAsync(this);
        }
        changeTheme();
        // Message 4 is handled by TitleHandler, which refreshes the bar title on the handler's
        // thread.
        handler.sendEmptyMessage(4);
        ChiCangSyncManagerUtil.checkAndUpdateIfundBindAccount();
        if (naviSlideMode == 10000)
        {
            // The translucent status bar is turned on here and off again in
            // onComponentContainerBackground, so the overlaid bar can reach under the status area
            // only while this page is shown.
            MiddlewareProxy.statusTranslucent(MiddlewareProxy.getUiManager().getActivity(), true);
        }
    }

    @Override
    public void onComponentContainerBackground() {
        // Open popups are closed before the page leaves the foreground so they do not stay over
        // the next screen.
        dismissBubblePopup();
        dismissStatusPopup();
        foreground = false;
        if (naviSlideMode == 10000) {
            MiddlewareProxy.statusTranslucent(MiddlewareProxy.getUiManager().getActivity(), false);
        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct config = new TitleBarStruct();
        // With the overlaid bar the system title bar is hidden; otherwise the same naviBar
        // instance becomes the title bar's right view, so it is never placed in both.
        if (naviSlideMode == 10000) {
            config.setTitleBarVisible(false);
        } else {
            config.setRightView(naviBar);
            config.setTitleBarLeftVisible(false);
            config.setTitleBarMiddleVisible(false);
            config.setTitleBarVisible(true);
        }
        return config;
    }

    public FirstPageNaviBarQs getCustomView() {
        return naviBar;
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    private void applyTitleStyle(){
        // Always asks for style 2. setTitleStyle changes things only on a real style change, so
        // from the second foreground on this does nothing.
        pendingTitleStyle.set(2);
        setTitleStyle(pendingTitleStyle.get());
    }

    private void scheduleDelayedRefresh() {
        // A single refresh task is posted, 1000 ms later, and the gate stays true until something
        // sets it back to false.
        if(!refreshReady){
            refreshReady = true;
            handler.postDelayed(new DynamicRefreshTask(this), 1000L);
        }
    }

    private void dismissBubblePopup() {
        try {
            if ((tipPopup != null) && (tipPopup.isShowing())) {
                tipPopup.dismiss();
                // Cleared after dismissing so the check above needs a fresh popup next time;
                // exceptions from dismissing are ignored.
                tipPopup = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void notifyThemeChanged() {
        changeBackground();
    }

    @Override
    public void onComponentContainerRemove() {
        // Detaches this page from the ad view so the ad no longer calls back into it after
        // removal.
        if (mAdsYunYing != null)
            mAdsYunYing.setYunYingAdListener(null);
    }

    @Override
    public void changeBackground() {
        super.changeBackground();
        setBackgroundColor(ThemeManager.getColor(getContext(), 2131493245));
        naviBar.changeBackground();
        if (naviSlideMode == 10000)
        {
            // The scroll-driven alpha is read and written back around the background swap, so the
            // fade level stays where the scroll put it.
            float a = bgView.getAlpha();
            bgView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130839550));
            bgView.setAlpha(a);
        }
        // Passes true only when the stored style is 1; after applyTitleStyle the style is 2, so
        // false is passed.
        setTitleBGRes(titleStyle.get() == 1);
    }

    @Override
    public void onLoadUserInfoFinish() {
        // Once user info has loaded, the bar title and the nodes are refreshed, since both can
        // depend on the user.
        handler.sendEmptyMessage(4);
        if(isConnected(getContext())){
            NodeManager.getInstance().requestNodesAsync(this);
        }
    }

    private void setTitleStyle(int style) {
        if (titleStyle.get()!=style) {
            // Style 2 resets the title background to the non-black variant before the style is
            // stored.
            if (style == 2) {
                setTitleBGRes(false);
            }
            titleStyle.set(style);
        }
    }

    public void setTitleBGRes(boolean isBlack) {
        // Does nothing while the UI manager or its title bar is not yet available.
        if ((MiddlewareProxy.getUiManager() != null) && (MiddlewareProxy.getUiManager().getTitleBar() != null)){
            MiddlewareProxy.changeStatusBackgroud(MiddlewareProxy.getHexin(),isBlack);
            MiddlewareProxy.getUiManager().getTitleBar().setBGBitmapRes(2130839550);
        }
    }

    private void showStatusPopup() {
        // Guards against stacking popups: a new one is built only when none exists or the old one
        // is hidden.
        if ((this.statusPopup == null) || (!this.statusPopup.isShowing())) {
            try {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                RelativeLayout contentView = (RelativeLayout) inflater.inflate(2130904817, null);
                View statusBar = contentView.findViewById(2131564624);
                int statusBarHeight = HexinUtils.getStatusBarHeight(getContext());
                ViewGroup.LayoutParams statusBarParams = statusBar.getLayoutParams();
                // The placeholder view is sized to the real status bar height so the popup content
                // lines up below the status area.
                statusBarParams.height = statusBarHeight;
                statusBar.setLayoutParams(statusBarParams);
                statusPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                statusPopup.showAtLocation(this, Gravity.CENTER, 0, 0);
                statusPopup.update();
                // Any tap on the full-screen content goes to DynamicClickListener.
                statusPopup.getContentView().setOnClickListener(new DynamicClickListener(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showDayNightTip() {
        // The number of times the tip was shown is kept in shared preferences, so the limit holds
        // across launches.
        int switchCount = SPConfig.getIntSPValue(getContext(), "_sp_switch_daynight", "switch_daynight", 0);
        // Shown only while the count is 0 or 1, so at most twice. The count is saved after each
        // showing, and DynamicUpdateTask runs 5000 ms later.
        if (switchCount < 2) {
            this.showStatusPopup();
            switchCount++;
            SPConfig.saveIntSPValue(getContext(), "_sp_switch_daynight", "switch_daynight", switchCount);
            this.handler.postDelayed(new DynamicUpdateTask(this), 5000L);
        }
    }

    private void dismissStatusPopup() {
        try {
            if ((statusPopup != null) && (statusPopup.isShowing())) {
                statusPopup.dismiss();
                statusPopup = null;
            }
        } catch (Exception e) {
        }
    }
    /**
     * Created in onFinishInflate, so it binds to the looper of the thread that inflated the view.
     * Only message 4 is acted on; any other code is ignored.
     */
    class TitleHandler extends Handler {
        private TitleHandler() {
        }
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    if (naviBar != null) {
                        naviBar.setActionBarTitle();
                    }
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Returns false when the connectivity service or the active network is missing; a network that
     * is still connecting counts as connected.
     */
    public boolean isConnected(Context context) {
        ConnectivityManager m = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (m != null) {
            NetworkInfo netInfo = m.getActiveNetworkInfo();
            if (netInfo != null) {
                return netInfo.isConnectedOrConnecting();
            }
        }
        return false;
    }

    @Override
    public void onRefresh(PullToRefreshBase<FirstpageFrameLayout> refreshView) {
        if (isConnected(getContext())) {
            NodeManager.getInstance().requestNodesAsync(this);
            if (tabEntry != null) {
                tabEntry.onRefresh();
            }
            // The pull-to-refresh is recorded as a user behavior event only when a request was
            // actually made.
            MiddlewareProxy.getUserBehaviorInstance().saveBehavior("2790.1.0.1.ptrf", 1, UserBehaviorAnalysis.getActimeTime(), 100, 100);
        } else {
            // Offline, a 2000 ms toast is shown and the refresh is ended at once, so the pull
            // indicator does not stay open.
            ToastWindow.makeToast(getContext(), getContext().getResources().getString(2131167489), 2000, 4).show();
            onRefreshComplete();
        }
    }

    @Override
    public void onFirstPageScrollChanged(int l, int t, int oldl, int oldt) {
        // Does nothing without an ad view.
        if (mAdsYunYing != null)
            if (t <= 0) {
                bgView.setAlpha(0.0F);
                mAdsYunYing.setAlpha(1.0F);
            } else if ((t > 0) && (t <= adHeightDelta)) {
                float a = t / adHeightDelta;
                bgView.setAlpha(a);
                mAdsYunYing.setAlpha(1.0F - a);
            } else {
                bgView.setAlpha(1.0F);
                mAdsYunYing.setAlpha(0.0F);
            }
    }

    @Override
    public void notifyAdHeight(int height) {
        // The fade ends when the ad's bottom edge reaches the bottom of the bar, so the bar's
        // height is subtracted from the ad height.
        adHeightDelta = (height * 1.0F - navBarHeight * 1.0F);
    }

    @Override
    protected void setNaviBarVisible(boolean visible) {
        // Ignored when naviSlideMode is 0. INVISIBLE hides the bar but keeps its layout space, so
        // the content does not shift.
        if (naviSlideMode != 0) {
            if (visible) {
                naviBar.setVisibility(View.VISIBLE);
            } else {
                naviBar.setVisibility(View.INVISIBLE);
            }
        }
    }
}
