/*
 * Hosts the pull-to-refresh home screen. It builds the navigation bar that carries the day/night
 * switch and gives it to the switch overlay in the activity's page container. It also tracks the
 * VIP state to style the title bar, shows an unread-message badge, and shows first-run guide
 * popups a limited number of times. onFinishInflate must run first, because it creates the
 * handler, the navigation bar and the badge that the foreground, VIP and theme callbacks use. VIP
 * updates are stored in an atomic field, then applied through the handler, and setTitleStyle skips
 * a state that was already applied.
 */
package com.evtanix.android.component.firstpage;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.evtanix.android.component.FirstPageNaviBar;
import com.evtanix.android.service.UserBehaviorAnalysis;
import com.evtanix.android.theme.OnThemeChangeListener;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.view.HXToast;
import com.evtanix.app.AppNetOperationManager;
import com.evtanix.app.Product2ServicesList;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.pay.PaySupport;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.R;
import com.evtanix.util.DialogUtil;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.config.SPConfig;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Node content comes from FirstpageNodeManager.loadFromWeb. It is called on each foreground and
 * each pull refresh, but only when a network is active.
 */
public class FirstPage extends FirstpageNodeCreator implements OnThemeChangeListener, ComponentContainer,
        AppNetOperationManager.VipStateListener, PullToRefreshBase.OnRefreshListener<FirstpageVerticalScroller> {

    /**
     * Behavior id saved after each pull refresh that starts a web load.
     */
    private static final String PRIFIX_CBAS_ITEM = "2790.1.0.1.ptrf";// 标识是：下拉列表刷新
    /**
     * Delay in ms between the first foreground and the check that may show the guides.
     */
    private static final int TIPTIMEENTER = 1000;// 显示提示图片的时长
    /**
     * Milliseconds the guide popup stays before it is dismissed automatically.
     */
    private static final int TIPTIMEOUT = 6000;// 消失提示图片的时长
    /**
     * Delay in ms before the day/night tip popup is dismissed.
     */
    private static final int TIPTIMEOUT_SWITCH = 3000;// 消失提示图片的时长
    /**
     * Each guide keeps a stored counter, and the guide runs only while that counter is below this
     * limit. Stored values 0, 1 and 2 each allow one more run; at 3 the guide never appears again.
     */
    private static final int SHOWTOTALTIMES = 3;// 显示最大次数
    /**
     * Message code that notifyVipState posts so that the title restyle runs on the handler's
     * thread.
     */
    private static final int WHAT_UPDATE_ACTIONBAR = 9;

    private UIHandler uiHandler; // 更新UI的Handler

    private PopupWindow mPop; // 新手引导的气泡
    private PopupWindow mPopSwitchDayNight; // 昼夜间模式引导的气泡
    /**
     * Makes showTipsForNovices schedule its delayed check only once in the lifetime of this view.
     */
    private boolean hasLoaded = false;
    /**
     * The delayed tip runnable reads this, so no tips appear if the page went to the background
     * within the delay.
     */
    private boolean isOnforeground; // 标识页面是否在前台

    /**
     * Latest requested VIP state: 1 is VIP and 2 is not VIP. It is written by showTitleStyle and
     * notifyVipState.
     */
    private AtomicInteger currentVipStateInteger = new AtomicInteger(0);
    /**
     * Last state actually applied to the title. It starts at 0, so the first 1 or 2 always passes
     * the equality check in setTitleStyle.
     */
    private AtomicInteger lastVipStateInteger = new AtomicInteger(0);
    private ImageView mMsgView = null; // 自选股未读消息的标头

    /**
     * Behavior id saved when the unread-message badge is clicked.
     */
    private static final String btnLetterId= "2790.2790.0.1";//点击信符点击的行为id
    /**
     * Created in onFinishInflate. It is used as the title bar's right view and shared with the
     * day/night overlay.
     */
    private FirstPageNaviBar customView;

    public FirstPage(Context context) {
        super(context);
    }

    public FirstPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        customView = (FirstPageNaviBar) LayoutInflater.from(getContext()).inflate(R.layout.component_firstpage_navibar, null);
        // The switch shows the mode that a tap will switch to: a moon in the day theme and a sun
        // otherwise.
        ImageView daynightSwitch = (ImageView) customView.findViewById(R.id.switch_day_night);
        // 首页日夜间模式按钮背景图片显示
        if(ThemeManager.getCurrentTheme() == ThemeManager.THEME_DAY) {
            daynightSwitch.setBackgroundResource(R.drawable.switch_item_moon);
        }else{
            daynightSwitch.setBackgroundResource(R.drawable.switch_item_sun);
        }
        // The overlay lives in the activity's page container, not inside this view. This cast and
        // lookup rely on the activity being a Hexin that holds that layout.
        Hexin context = (Hexin) MiddlewareProxy.getUiManager().getActivity();
        FirstPageSwitchAdyNightAnimation switchDayNightAnimation = (FirstPageSwitchAdyNightAnimation) context.getPageContainer().findViewById(
                R.id.switch_daynight_layout);
        // setCustomView installs the switch button's click handler, so the day/night animation
        // works only after this call.
        switchDayNightAnimation.setCustomView(customView);

        // Created before registering as VIP listener so notifyVipState has a handler to post to.
        uiHandler = new UIHandler();
        // 设置VIP监听事件
        AppNetOperationManager.getInstance().setVipStateListener(this);
        setOnRefreshListener(this); // 设置listview刷新的监听事件
        setScrollingWhileRefreshingEnabled(true); // 刷新时，仍然可以滑动
        setShowViewWhileRefreshing(true);// 刷新时仍然显示当前的view
        // Must run before any setMsgImage call, which dereferences mMsgView without a null check.
        addMsgWindow(); // 添加自选股未读消息的标头
        ThemeManager.addThemeChangeListener(this);
    }

    public void showVipLogo() {
        // Null until onFinishInflate has run.
        if (customView != null) {
            customView.showLogoVip();
        }
    }

    public void showNegVipLogo() {
        if (customView != null) {
            customView.showLogoNotVip();
        }
    }

    /**
     * 更新自选股未读消息自标染
     */
    public void setMsgImage() {
        Context context = getContext();
        boolean isHaveUnreadPush = false;
        // The unread flag is keyed by user name when user info exists; otherwise the generic key
        // is read, and a missing key counts as no unread.
        SharedPreferences preUnread = context.getSharedPreferences("push_setting.dat", Context.MODE_PRIVATE);

        if (preUnread != null) {
            UserInfo info = MiddlewareProxy.getUserInfo();
            if (info != null) {
                isHaveUnreadPush = preUnread.getBoolean(info.getUserName(), false);
            } else {
                isHaveUnreadPush = preUnread.getBoolean("is_new_push", false);
            }
        }
        if (isHaveUnreadPush) {
            // The highlighted icon appears only for a user whose info is not temporary. A
            // temporary user and a user with no unread push both get the plain icon.
            if (!MiddlewareProxy.isUserInfoTemp())
                mMsgView.setImageDrawable(getResources().getDrawable(R.drawable.newmsg_icon_selector));
            else
                mMsgView.setImageDrawable(getResources().getDrawable(R.drawable.msg_icon_selector));
        }
        else
            mMsgView.setImageDrawable(getResources().getDrawable(R.drawable.msg_icon_selector));
    }

    /**
     * 标头控件
     */
    private void addMsgWindow() {
        // The badge is a square of the same dimension for width and height, pinned to the
        // bottom-right of the refreshable wrapper so it floats over the scrolling content.
        mMsgView = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.firstpage_msgview, null);
        mMsgView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("onClick");
                // Only the view's icon is reset here; the stored unread flag is not written in
                // this handler.
                mMsgView.setImageDrawable(getResources().getDrawable(R.drawable.msg_icon_selector));
                EQGotoFrameAction action = new EQGotoFrameAction(1, 2721);
                MiddlewareProxy.executorAction(action);
                MiddlewareProxy.getUserBehaviorInstance().saveBehavior(btnLetterId,
                		1,UserBehaviorAnalysis.getActimeTime(),100,100);
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.firstpage_node_msg_width),
                getResources().getDimensionPixelSize(R.dimen.firstpage_node_msg_width));
        params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.firstpage_node_msg_margin_bottom);
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.firstpage_node_msg_margin_right);
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        getRefreshableViewWrapper().addView(mMsgView, params);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // Every menu item leads to the same frame, whatever item was chosen.
        EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(1, 1722);
        MiddlewareProxy.executorAction(eqGotoFrameAction);
        return true;
    }

    @Override
    public void onComponentContainerForeground() {
        isOnforeground = true;
        Product2ServicesList mProduct2Service = Product2ServicesList
                .getInstance();
        // The permission list is requested only while its data is not ready, so later foregrounds
        // skip the request.
        if (!mProduct2Service.isDataIsReady())
            mProduct2Service.requestProductPermissionLists();
        showTipsForNovices(); // 弹出引导气泡
        showTitleStyle(); // 显示标签样式
        setMsgImage(); // 更新自选股未读消息自标
        // With no network the load is simply skipped here, without the toast that onRefresh shows.
        if (isConnected(getContext())) {
            FirstpageNodeManager.getInstance().loadFromWeb(this);
        }
    }

    @Override
    public void onComponentContainerBackground() {
        // Clearing isOnforeground here also cancels the effect of a pending tip runnable, which
        // checks this flag before showing anything.
        dismissPopTipPic();
        dismissPopTipPicSwitch();
        isOnforeground = false;
    }
    
    @Override
    public TitleBarStruct getTitleStruct() {
    	// Only the navigation bar on the right is shown; the left and middle parts of the title
    	// bar are hidden.
    	TitleBarStruct tbStruct=new TitleBarStruct();
    	tbStruct.setRightView(customView);
    	tbStruct.setTitleBarLeftVisible(false);
    	tbStruct.setTitleBarMiddleVisible(false);
    	tbStruct.setTitleBarVisible(true);
    	return tbStruct;
    }

    @Override
    public void onComponentContainerRemove() {

    }

    /**
     * 显示标题的样式
     */
    private void showTitleStyle() {
        // VIP maps to 1 and non-VIP maps to 2. setTitleStyle ignores a value that equals the last
        // one applied.
        if (HexinUtils.isUserVIP()) {
            currentVipStateInteger.set(1);
            setTitleStyle(currentVipStateInteger.get());
        }else {
            currentVipStateInteger.set(2);
            setTitleStyle(currentVipStateInteger.get());
        }
    }

    /**
     * 显示提示信息
     */
    private void showTipsForNovices() {
        if (!hasLoaded) {
            hasLoaded = true;
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Guides are skipped when the page was opened from a push or is no longer in
                    // the foreground.
                    if (isOnforeground && !MiddlewareProxy.getmRuntimeDataManager().isFromPush()) {
                        initTimer();
                        initTimerSwitch();
                    }
                }
            }, TIPTIMEENTER);
        }
    }

    /**
     * 根据时间出来
     */
    private void initTimer() {
        // Reads the stored count, shows the guide, saves count + 1 and schedules the auto-dismiss.
        // For example, a stored 2 shows the guide once more and saves 3, which blocks it from then
        // on.
        int times = SPConfig.getIntSPValue(getContext(), "_sp_new_showtimes", "firstpage_showtimes", 0);
        if (times < SHOWTOTALTIMES) {
            showPopupWindow();
            SPConfig.saveIntSPValue(getContext(), "_sp_new_showtimes", "firstpage_showtimes", (++times));
            uiHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    dismissPopTipPic();
                }
            }, TIPTIMEOUT);
        }
    }

    /**
     * 显示悬浮框
     */
    private void showPopupWindow() {
        // Prevents a second guide popup from stacking on one that is still showing.
        if (mPop != null && mPop.isShowing()) {
            return;
        }
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout mLayout = (RelativeLayout) li.inflate(R.layout.component_xuangu_popup, null);
        // The anchor is looked up inside this page; if it is not present, nothing is shown.
        RelativeLayout view = (RelativeLayout) findViewById(R.id.img_12);
        if (view == null) {
            return;
        }
        // The popup fills the screen, and the touch listener below dismisses it on any touch in
        // its content.
        mPop = new PopupWindow(mLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mPop.setOutsideTouchable(false);
        mPop.setAnimationStyle(android.R.style.Animation_Dialog);
        mPop.update();
        mPop.setTouchable(true);
        try {
            // The negative y offset lifts the popup above the anchor's bottom edge.
            // BadTokenException occurs when the window is not attached yet and is only logged.
            mPop.showAsDropDown(view, 0, -(int) getResources().getDimension(R.dimen.xuangu_guide_paddingRight));
            mPop.getContentView().setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (mPop != null) {
                        mPop.dismiss();
                    }
                    return true;
                }
            });
        } catch (android.view.WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * 去除气泡
     */
    private void dismissPopTipPic() {
        try {
            if (mPop != null && mPop.isShowing()) {
                mPop.dismiss();
                // Reset to null so the next showPopupWindow builds a fresh popup. Any exception
                // from dismiss is swallowed.
                mPop = null;
            }
        } catch (Exception e) {
        }
    }

    private void initTimerSwitch() {
        // Uses its own preference file and key, so this counter runs independently of the guide
        // counter in initTimer.
        int times = SPConfig.getIntSPValue(getContext(), "_sp_switch_daynight", "switch_daynight", 0);
        if (times < SHOWTOTALTIMES) {
            SPConfig.saveIntSPValue(getContext(), "_sp_switch_daynight", "switch_daynight", ++times);
            uiHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    dismissPopTipPicSwitch();
                }
            }, TIPTIMEOUT_SWITCH);
        }
    }

    /**
     * 去除气泡
     */
    private void dismissPopTipPicSwitch() {
        try {
            if (mPopSwitchDayNight != null && mPopSwitchDayNight.isShowing()) {
                mPopSwitchDayNight.dismiss();
                mPopSwitchDayNight = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 设置标题
     *
     * @param vipState
     */
    private void setTitleStyle(int vipState) {
        // Repeated states are no-ops. For example, two notifyVipState(1) calls restyle the title
        // only once. A value other than 1 or 2 changes nothing visible but is still recorded as
        // the last state.
        if (lastVipStateInteger.get() == vipState) {
            return;
        }
        if (vipState == 1) {
            setTitleBGRes(true);
            showVipLogo();
        } else if (vipState == 2) {
            setTitleBGRes(false);
            showNegVipLogo();
        }
        lastVipStateInteger.set(vipState);
    }

    /**
     * 设置背景
     *
     * @param isVip
     */
    public void setTitleBGRes(boolean isVip) {
        // Returns quietly when there is no UI manager or title bar, for example before the
        // activity has set them up.
        if (MiddlewareProxy.getUiManager() == null || MiddlewareProxy.getUiManager().getTitleBar() == null)
            return;
        if (isVip)
            MiddlewareProxy.getUiManager().getTitleBar().setBGBitmapRes(R.drawable.titlebar_vip_bg_img);
        else
            MiddlewareProxy.getUiManager().getTitleBar().setBGBitmapRes(R.drawable.titlebar_normal_bg_img);
    }

    /**
     * 处理界面更新消息
     */
    private class UIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Dispatches on the message code. Code 9 restyles the title from the latest VIP state,
            // 3 and 23 show error dialogs, and 8 passes the message and the activity to
            // PaySupport.startUnionPay.
            switch (msg.what) {
                case WHAT_UPDATE_ACTIONBAR:
                    setTitleStyle(currentVipStateInteger.get());
                    break;
                case 3:
                    Context context = getContext();
                    DialogUtil.showDialog(context, context.getResources().getString(R.string.revise_notice), context.getResources().getString(
							R.string.order_request_fail));
                    break;
                case 8: {
                    AbstractUIManager manager = MiddlewareProxy.getUiManager();
                    if (manager != null) {
                        PaySupport.getInstance().startUnionPay(msg, manager.getActivity());
                    }
                    break;
                }
                case 23: {
                    DialogUtil.showDialog(getContext(), getContext().getResources().getString(R.string.error), getContext().getResources()
							.getString(R.string.order_auth_error));
                }
                default:
                    break;

            }
        }

    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    /**
     * vip 状态监听
     */
    @Override
    public void notifyVipState(int vipState) {
        // The state is stored atomically first. The handler message then makes setTitleStyle read
        // the newest value on the handler's thread, whichever thread called this.
        currentVipStateInteger.set(vipState);
        if (uiHandler != null) {
            uiHandler.sendEmptyMessage(WHAT_UPDATE_ACTIONBAR);
        }
    }

    /**
     * 判断网络是否存在
     *
     */
    public boolean isConnected(Context mContext) {
        // Returns false when there is no connectivity service or no active network. A network that
        // is still connecting counts as connected.
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null) {
                return info.isConnectedOrConnecting(); // 网络是否存在
            }
        }
        return false;
    }

    /**
     * 首屏刷新的监听
     */
    @Override
    public void onRefresh(PullToRefreshBase<FirstpageVerticalScroller> refreshView) {
        if (isConnected(getContext())) {
            FirstpageNodeManager.getInstance().loadFromWeb(this);
            MiddlewareProxy.getUserBehaviorInstance().saveBehavior(PRIFIX_CBAS_ITEM, 1,UserBehaviorAnalysis.getActimeTime(),100,100);
        } else {
            // When offline, the refresh is completed immediately so the pull indicator does not
            // stay visible.
            HXToast.makeText(getContext(), getContext().getResources().getString(R.string.network_not_avaliable), 2000, 4).show();
            onRefreshComplete();
        }
    }
    
    public FirstPageNaviBar getCustomView() {
    	return customView;
    }
    @Override
    public void notifyThemeChanged() {
        changeBackground();
    }
    @Override
    public void changeBackground() {
        // Reapplies theme colors to this view and the navigation bar, then restores the title
        // background from the last applied state: 1 gives the VIP background and anything else the
        // normal one.
        super.changeBackground();
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        customView.changeBackground();
    	setTitleBGRes(lastVipStateInteger.get() == 1);
    }

}
