/*
 * Drives the home page's top navigation bar: a user-name area, a settings button, a message button
 * and a search view. onFinishInflate looks the views up, applies theme colours and wires clicks.
 * When user info exists, it also registers for name changes and load completion. Both
 * notifications are funnelled through one Handler message that calls setActionBarTitle, which
 * picks a login prompt, phone number, shortened email or shortened user name. Settings and message
 * clicks become frame jumps, while the name area sets a web flag and may fire an activity jump.
 */
package com.evtanix.android.component.changcheng;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.ViewSearch;
import com.evtanix.android.component.push.PushBadgeHelper;
import com.evtanix.android.theme.OnThemeChangeListener;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.app.LoadUserInfoListener;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.common.util.SPHelper;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.environment.UserChangeListener;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

/**
 * 页面顶部导航栏
 */
public class FirstPageNaviBarCc extends RelativeLayout implements
        OnThemeChangeListener, View.OnClickListener, UserChangeListener,LoadUserInfoListener,PushBadgeHelper.BadgeUpdateListener{

    /**
     * Filled in onFinishInflate; doLetterSpark and notifyBadgeUpdate null-check btnLetter, so they
     * are no-ops if called before inflation.
     */
    private ImageView btnLetter;
    private ViewSearch viewSearch;
    private ImageView btnSet;
    private TextView userTextView;
    private RelativeLayout naviTitleNameLayout;

    public FirstPageNaviBarCc(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FirstPageNaviBarCc(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FirstPageNaviBarCc(Context context) {
        super(context);
    }

    public void doLetterSpark() {
        if (this.btnLetter != null) {
            this.btnLetter.setImageResource(R.drawable.innerletter_newcome);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        btnLetter = (ImageView) findViewById(R.id.navi_title_message);// 站内信
        btnSet = (ImageView) findViewById(R.id.navi_title_setting);// 右导航-设置
        userTextView = (TextView) findViewById(R.id.navi_title_username);
        userTextView.setTextColor(ThemeManager.getColor(getContext(),
                R.color.username));
        naviTitleNameLayout = (RelativeLayout) findViewById(R.id.navi_title_username_bar);
        naviTitleNameLayout.setBackgroundResource(ThemeManager
                .getDrawableRes(getContext(), R.drawable.title_bar_search));

        btnLetter.setClickable(true);
        btnSet.setClickable(true);
        naviTitleNameLayout.setOnClickListener(this);
        btnSet.setOnClickListener(this);
        btnLetter.setOnClickListener(this);

        // A stored true flag hides the name area, which also removes its click route to gotoZone;
        // an absent or false flag keeps it shown.
        if (SPHelper.getBooleanSPValue(getContext(),
                "is_sywg_login_activated",
                "_key_sywg_activate", false)) {
            naviTitleNameLayout.setVisibility(View.GONE);
        }
        viewSearch = (ViewSearch)findViewById(R.id.viewsearch_layout);

        // Registration and the first title happen only when a user object exists. Otherwise
        // userTextView keeps its layout text and later name changes are not delivered here.
        UserInfo user = MiddlewareProxy.getUserInfo();
        if (null != user) {
            user.addUserChangeListener(this);
            user.registerLoadUserInfoListener(this);
            setActionBarTitle();
        }
        // Returning false leaves every key event unconsumed, so keys pass on as if no listener
        // were set.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
    }

    /**
     * 导航栏主题更换
     */
    public void changeBackgrund() {
        // Repeats the theme lookups of onFinishInflate and asks the search view to do the same; it
        // must not be called before inflation, when these fields are still null.
        naviTitleNameLayout.setBackgroundResource(ThemeManager
                .getDrawableRes(getContext(), R.drawable.title_bar_search));
        userTextView.setTextColor(ThemeManager.getColor(getContext(),
                R.color.username));
        viewSearch.changeBackground();

    }

    private void setGoWebActivityFlag() {
        RuntimeDataManager mgr = MiddlewareProxy.getmRuntimeDataManager();
        if (null != mgr) {
            mgr.setGotoWebActivity(true);
        }
    }

    @Override
    public void onClick(View v) {
        // If the clicked view is none of the three, eqAction stays null and is still passed to
        // executorAction.
        EQGotoFrameAction eqAction = null;
        if (v == naviTitleNameLayout) {
            setGoWebActivityFlag();// 跳转到网页的标记
            gotoZone();
            return;
        } else if (v == btnSet) {
            // 右导航-设置
            eqAction = new EQGotoFrameAction(1,
                    2282);
        } else if (v == btnLetter) {
            // Opens frame 2102 with the same bundle shape FirstPageForCc builds for its tiles, but
            // with an empty pforum and a title from the push list string.
            eqAction = new EQGotoFrameAction(1,
                    2102);
            Bundle bundle = new Bundle();
            bundle.putString("pforum", "");
            bundle.putString("forum", "");
            bundle.putString("title", getResources().getString(R.string.push_list_title));
            eqAction.setParam(new EQGotoParam(12, bundle));
        }
        // 其它导航-站内信,设置都是跳转到新的页面
        MiddlewareProxy.executorAction(eqAction);
    }

    /**
     * Does nothing unless the user info is temporary or the application reports isPayforRelogin;
     * only then is the activity action executed.
     */
    public void gotoZone() {
        boolean tempUser = MiddlewareProxy.isUserInfoTemp();
        if (tempUser || HexinApplication.getHxApplication().isPayforRelogin()) {
            MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 0, false));
        }

    }

    @Override
    public void onNameChanged(String oldName, String newName) {
        // The Handler was created on the thread that built the view, so routing through it runs
        // the title update there. handleMessage ignores msg.obj and rereads the user instead.
        Message msg = new Message();
        msg.what = WHAT_NAME_CHANGE;
        msg.obj = newName;
        msg.setTarget(handler);
        msg.sendToTarget();

    }

    @Override
    public void onSidChanged(String oldSid, String newSid) {

    }
    /**
     * Shared by onNameChanged and onLoadUserInfoFinish, and the only message code handleMessage
     * acts on.
     */
    public static final int WHAT_NAME_CHANGE = 0;
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_NAME_CHANGE) {
                setActionBarTitle();// 设置标题栏
            }
        };
    };

    private void setActionBarTitle() {
        UserInfo user = MiddlewareProxy.getUserInfo();
        if (null == user) {
            return;
        }

        String userName = user.getUserName();
        if ("".equals(userName)) {
            userTextView.setText("登录");
            return;
        }

        if (userName.startsWith("mt_")) {
            userTextView.setText("登录");
        } else if (userName.startsWith("mx_")) {

            String phone = user.getPhoneNum();
            if (null != phone && phone.length() > 0) {
                userTextView.setText(phone);
            } else {
                String email = user.getUserEmail();
                if (null != email && email.length() > 0
                        && HexinUtils.checkEmail(email)) {
                    // 带@邮箱长度
                    String loginEmail = handleEmail(email);
                    // 处理后的邮箱长度
                    userTextView
                            .setText(handleLoginUserName(loginEmail));
                } else {
                    userTextView.setText(getResources().getString(
                            R.string.btn_signin_logined));
                }
            }
        } else {
            userTextView.setText(handleLoginUserName(userName));
        }
    }

    /**
     * 限制用户名长度
     */
    private String handleLoginUserName(String cs) {
        // Weighs each char, 2 for the CJK range 0x4E00-0x9FA5 and 1 otherwise, and cuts just
        // before the char that pushes the total past 8. Five CJK chars reach 2, 4, 6, 8, 10, so
        // the fifth is dropped and four chars plus "..." are returned. A name weighing exactly 8
        // comes back unchanged, and null returns null.
        String ret = null;
        if (cs == null)
            return ret;
        char[] carry = cs.toCharArray();
        boolean flag = false;
        for (int i = 0, result = 0; i < carry.length; i++) {
            char fe = carry[i];
            if (fe >= 0x4e00 && fe <= 0x9fa5) {
                // 中文字符按2长度计算
                result += 2;
            } else {
                // 英文或者数字按1长度计算
                result += 1;
            }
            if (result > 8 && i < carry.length) {
                ret = cs.substring(0, i) + "...";
                flag = true;
                break;
            }
        }
        return flag ? ret : cs;
    }

    /**
     * Keeps the text before the first '@'; input without '@' is returned whole.
     */
    private String handleEmail(String s) {
        String email = s;
        int pos = email.indexOf("@");
        if (pos != -1) {
            email = email.substring(0, pos);
        }
        return email;
    }

    /**
     * Empty; theme colours are reapplied only through changeBackgrund.
     */
    @Override
    public void notifyThemeChanged() {

    }

    @Override
    public void onLoadUserInfoFinish() {
        // A finished user-info load refreshes the title by the same
        // route.
        handler.sendEmptyMessage(WHAT_NAME_CHANGE);
    }

    /**
     * true shows the icon with the dot, false the plain icon; nothing happens before inflation.
     */
    @Override
    public void notifyBadgeUpdate(Boolean isShow, Object obj) {
        if (btnLetter == null)
            return;
        if (isShow) {
            btnLetter.setImageResource(R.drawable.pushmessage_icon_point);
        } else {
            btnLetter.setImageResource(R.drawable.pushmessage_icon);
        }
    }

    @Override
    public boolean isMultiable() {
        return false;
    }

    @Override
    public String getUserLicense() {
        return "FirstPageNaviBarCc";
    }

}
