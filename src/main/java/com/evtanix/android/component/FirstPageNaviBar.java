/*
 * Runs the home page's top bar: a title showing the user's name, a login area, a VIP entry, a
 * day/night mode button and a search box. onFinishInflate finds these views, wires their clicks to
 * onClick and applies theme colours through changeBackground. onClick routes to the user centre,
 * the VIP action or a full-screen day/night animation popup. Navigation builds an EQAction, passes
 * it to MiddlewareProxy.executorAction and logs the click through HexinCBASUtil. The popup is held
 * in mAnimaPop from showDayNightPopup until dismissPopup.
 */
package com.evtanix.android.component;

import com.evtanix.plat.android.R;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.app.FunctionManager;
import unnamed.LogUtils;
import unnamed.NaviKeyListener;
import unnamed.FirstPageNaviBarRunnable;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.android.weituo.hkustrade.helper.TextHelper;
import unnamed.ThemeChangeListener;
import com.evtanix.app.UserInfo;

public class FirstPageNaviBar extends RelativeLayout implements
        View.OnClickListener, ThemeChangeListener, FirstPageSwitchDayNightAnimation.AnimationEndListener {

    public static final String TAG = "FirstPageNaviBar";

    /**
     * 用户名字变化
     */
    public static final int WHAT_NAME_CHANGE = 0;

    /**
     * 当前店面的标题
     */
    private TextView mNavigationTitle;

    /**
     * 白天黑夜模式相关
     */
    private ImageView dayNightModeTV;
    /**
     * 日夜模式弹出动画
     */
    private PopupWindow mAnimaPop;

    private ImageView mLogo;

    private RelativeLayout loginLayout;

    private ImageView mLogVip;

    private View mLogVipLayout;

    private ViewSearch mSearch;

    /**
     * Static entry so other classes can close the animation popup; it delegates to dismissPopup.
     */
    public static void dismissAnimationPopup(FirstPageNaviBar bar) {
        bar.dismissPopup();
    }

    public FirstPageNaviBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FirstPageNaviBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FirstPageNaviBar(Context context) {
        super(context);
    }

    /**
     * Swaps the logo image, doing nothing while mLogo is null.
     */
    public void doLetterSpark() {
        if (mLogo != null) {
            mLogo.setImageResource(R.drawable.gg_title_logo_part2);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (mLogo != null) {
            mLogo.setOnClickListener(this);
        }
        mNavigationTitle = (TextView) findViewById(R.id.title);
        loginLayout = (RelativeLayout) findViewById(R.id.account_password_layout);
        // loginLayout, mLogVipLayout, dayNightModeTV, mNavigationTitle and mSearch are used
        // without null checks here and in changeBackground, so the layout must contain all of
        // them.
        loginLayout.setOnClickListener(this);
        mLogVip = (ImageView) findViewById(R.id.logVip);
        mLogVipLayout = findViewById(R.id.logo_vip_layout);
        dayNightModeTV = (ImageView) findViewById(R.id.day_night_mode_entry);
        dayNightModeTV.setOnClickListener(this);
        updateLoginEntryVisibility();
        mLogVipLayout.setOnClickListener(this);
        mSearch = (ViewSearch) findViewById(R.id.search);
        setOnKeyListener(new NaviKeyListener(this));
        // Theme is applied last because changeBackground reads every view found above.
        changeBackground();
    }

    /**
     * 根据 change_login_type 设置日夜模式入口的可见性
     */
    private void updateLoginEntryVisibility() {
        FunctionManager fm = MiddlewareProxy.getFunctionManager();
        // A missing FunctionManager counts as type 0.
        int type = fm != null ? fm.getInt("change_login_type", 0) : 0;
        if (type == 0) {
            dayNightModeTV.setVisibility(View.VISIBLE);
        } else {
            // 日夜模式入口不可见，但仍占位
            dayNightModeTV.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 换肤之后改变背景颜色
     */
    public void changeBackground() {
        // Can be called again after a theme switch; each background and colour is resolved for the
        // current theme through ThemeManager.
        loginLayout.setBackgroundResource(ThemeManager.getDrawableRes(
                getContext(), R.drawable.navi_title_bg));
        mLogVipLayout.setBackgroundResource(ThemeManager.getDrawableRes(
                getContext(), R.drawable.navi_title_bg));
        mNavigationTitle.setTextColor(ThemeManager.getColor(getContext(),
                R.color.dlt_title_text_color));
        mSearch.changeBackground();

        // 按当前主题设置日夜模式入口背景
        if (ThemeManager.getCurrentTheme() == ThemeManager.THEME_DAY) {
            dayNightModeTV
                    .setBackgroundResource(R.drawable.day_night_mode_day_bg);
        } else {
            dayNightModeTV
                    .setBackgroundResource(R.drawable.day_night_mode_night_bg);
        }
        // The icon is resolved through ThemeManager whichever background the branch above chose.
        dayNightModeTV.setImageResource(ThemeManager.getDrawableRes(
                getContext(), R.drawable.you_night_mode_icon));
    }

    /**
     * Records on the runtime data manager, when one exists, that the title was clicked; the login
     * click and some VIP clicks call this before navigating.
     */
    private void markUserInteracted() {
        RuntimeDataManager rm = MiddlewareProxy.getmRuntimeDataManager();
        if (rm != null) {
            rm.setTitleClicked(true);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == loginLayout) {
            markUserInteracted();
            // 进入用户中心
            gotoZone();
        } else if (view == mLogVipLayout) {
            // 处理VIP入口点击
            handleVipClick();
        } else if (view == dayNightModeTV) {
            // 显示日夜模式切换动画
            showDayNightPopup();
        }

    }

    /**
     * 显示日夜模式切换动画
     *
     */
    private void showDayNightPopup() {
        // A new popup is built only when none is showing, so repeated taps during the animation
        // are ignored.
        if (mAnimaPop == null || !mAnimaPop.isShowing()) {
            try {
                LogUtils.logInfo(TAG, "Pop被显示");
                // The cast needs the bar to live in an Activity context; a failure there or while
                // showing the popup is caught and printed.
                FirstPageSwitchDayNightAnimation anima =
                        (FirstPageSwitchDayNightAnimation) ((Activity) getContext())
                                .getLayoutInflater().inflate(R.layout.firstpage_day_night_mode_switch, null);
                anima.setAnimationEndListener(this);
                mAnimaPop = new PopupWindow(anima, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                mAnimaPop.showAtLocation(this, Gravity.CENTER, 0, 0);
                // The popup is made non-touchable after it is shown, and update applies that
                // change to the visible window.
                mAnimaPop.setTouchable(false);
                mAnimaPop.update();
                anima.showAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void dismissPopup() {
        try {
            if (mAnimaPop != null && mAnimaPop.isShowing()) {
                LogUtils.logInfo(TAG, "Pop被销毁");
                mAnimaPop.dismiss();
                // Clearing the reference lets the next tap build a fresh popup.
                mAnimaPop = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理VIP入口的点击
     */
    private void handleVipClick() {
        // Temporary users and VIP users get an activity action and mark the title clicked, while
        // everyone else gets a frame action; the vip click is logged in every case.
        EQAction action = null;
        if (MiddlewareProxy.isUserInfoTemp()) // 只有当前用户是临时用户的时候才进行登陆
        {
            markUserInteracted();
            action = new EQGotoActivityAction(1, 0, false);
        } else if (HexinUtils.isUserVIP()) {
            markUserInteracted();
            action = new EQGotoActivityAction(1, 2, false);
        } else {
            action = new EQGotoFrameAction(
                    0,
                    2800);
        }
        
        HexinCBASUtil.logClick("vip");
        if (action != null) {
            MiddlewareProxy.executorAction(action);
        }
    }

    /**
     * 刷新VIP图标logo
     */
    public void showLogoVip() {
        if (mLogVip != null) {
            mLogVip.setImageResource(R.drawable.firstpage_logo_vip_bg);
        }
    }

    /**
     * 刷新非VIP链接图标
     */
    public void showLogoNotVip() {
        if (mLogVip != null) {
            mLogVip.setImageResource(R.drawable.firstpage_logo_notvip_bg);
        }
    }
    
    /**
     * 进入用户中心；
     */
    public void gotoZone() {
        EQAction action = null;
        // A temporary user or a pending app exit counts as not logged in and gets the same action
        // as a temporary user's VIP click. Otherwise the user centre URL, passed through
        // TextHelper.appendParam with an empty value, is opened.
        if (MiddlewareProxy.isUserInfoTemp() || 
                HexinApplication.getInstance().getPendingExit()) {
            action = new EQGotoActivityAction(1, 0, false);
            HexinCBASUtil.logClick("notlogin");
        } else {
            String url = MiddlewareProxy.getUserCenterUrl(getContext());
            url = TextHelper.appendParam(url, "");
            action = new EQGotoActivityAction(1, 1, false, url);
            HexinCBASUtil.logClick("login");
        }
        MiddlewareProxy.executorAction(action);
    }

    @Override
    public void notifyThemeChanged() {
    }

    /**
     * 设置用户名
     * 
     */
    public void setActionBarTitle() {
        // Title rules, in order: no user info leaves the title unchanged, and an empty name or one
        // starting with mt_ shows 登录. An mx_ name shows the nickname if there is one, else the
        // abbreviated part before @ of a valid email, else the tourist welcome string. Any other
        // name is shown abbreviated.
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        if (userInfo != null) {
            String userName = userInfo.getUserName();
            if (!userName.equals("")) {
                if (userName.startsWith("mt_")) {
                    mNavigationTitle.setText("登录");
                } else if (userName.startsWith("mx_")) { // 游客登录时，显示
                    // 昵称/邮箱/默认语
                    // 否则直接显示用户名
                    String nickName = userInfo.getNickName();
                    if (nickName != null && nickName.length() > 0) {
                        mNavigationTitle.setText(nickName);
                    } else {
                        String email = userInfo.getUserEmail();
                        if (email != null
                                && email.length() > 0
                                && HexinUtils.checkEmail(email)) {
                            mNavigationTitle
                                    .setText(abbreviateName(stripEmailDomain(email)));
                        } else {
                            mNavigationTitle.setText(getResources().getString(
                                    R.string.rightmenu_welcome_tourist));
                        }
                    }
                } else {
                    mNavigationTitle.setText(abbreviateName(userName));
                }
            } else {
                mNavigationTitle.setText("登录");
            }
        }
    }

    /**
     * 缩写过长的名字
     * 
     * @param sb
     * @return
     */
    private String abbreviateName(String sb) {
        // 名字最大长度
        int maxLength = 8;
        // 定义一个统计字符长度值
        int length = 0;
        // Counts characters from 0x4E00 to 0x9FA5 as width 2 and all others as 1. At the first
        // character that takes the total past 8, the name is cut before it and "..." is appended.
        // For example, "abcdefghij" reaches 9 at index 8 and becomes "abcdefgh...", and a
        // five-character Chinese name reaches 10 at index 4 and keeps four. A name worth exactly
        // 8, or a null input, is returned unchanged.
        String ret = null;
        if (sb != null) {
            char[] array = sb.toCharArray();
        
            for (int i = 0; i < array.length; i++) {
                char c = array[i];
                // 中文
                if (c >= 0x4E00 && c <= 0x9FA5) {
                    length += 2;
                } else {// 英文，数字等
                    length += 1;
                }
            
                if (length > maxLength && i < array.length) {
                    ret = sb.substring(0, i);
                    ret += "...";
                    return ret;
                }
            }
        } 
        
        return ret == null ? sb : ret; 
    }

    /**
     * 去除邮箱后面的域名，只取@前面的部分
     * 
     * @param email
     * @return
     */
    private String stripEmailDomain(String email) {
        // Keeps the text before the first @, or the whole string when there is none.
        String ret = email;
        int pos = email.indexOf("@");
        if (pos != -1) {
            ret = email.substring(0, pos);
        }
        return ret;
    }


    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        // A FirstPageNaviBarRunnable is posted to this view's message queue, so it runs later on
        // the UI thread rather than inside the animation callback.
        post(new FirstPageNaviBarRunnable(this));
    }
}
