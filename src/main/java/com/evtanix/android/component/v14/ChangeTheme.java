/*
 * Shows two selectable rows, the first for the day theme and the second for the night theme, and
 * marks the current theme's row with its check image. It also repaints the panel's colours and
 * drawables from ThemeManager. Tapping the row of the theme that is not current moves the check
 * and opens a full-screen, non-touchable PopupWindow that plays the day/night switch animation.
 * When that animation ends, the popup is dismissed through a post on this view. The view registers
 * with ThemeManager in initView, and notifyThemeChanged repaints everything, so a theme change
 * made elsewhere also updates this panel. The Component lifecycle callbacks are left empty.
 */
package com.evtanix.android.component.v14;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.FirstPageSwitchDayNightAnimation;
import com.evtanix.android.theme.OnThemeChangeListener;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.R;

/**
 * 切换主题
 */
public class ChangeTheme extends LinearLayout implements Component, View.OnClickListener, OnThemeChangeListener {

    private ImageView ivSwitchFirst;
    private ImageView ivSwitchSecond;
    private TextView mTvSwitchFirstTitle;
    private TextView mTvSwitchSecondTitle;
    private RelativeLayout mRlSwitchFirst;
    private RelativeLayout mRlSwitchSecond;
    private View line;
    /**
     * Non-null while a switch animation popup is open; showSwitchThemePop checks it so that a
     * second popup is not stacked on top.
     */
    private PopupWindow switchThemePop;

    public ChangeTheme(Context context) {
        super(context);
    }

    public ChangeTheme(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangeTheme(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * Binds the rows, titles, check images and divider, then paints for the current theme and
     * registers for theme changes; changeBackground relies on every lookup here having found its
     * view.
     */
    public void initView() {
        mRlSwitchFirst = (RelativeLayout) findViewById(R.id.rl_switch_first);
        mRlSwitchSecond = (RelativeLayout) findViewById(R.id.rl_switch_second);
        mTvSwitchFirstTitle = (TextView) findViewById(R.id.tv_switch_first_title);
        mTvSwitchSecondTitle = (TextView) findViewById(R.id.tv_switch_second_title);
        ivSwitchFirst = (ImageView) findViewById(R.id.iv_switch_first);
        ivSwitchSecond = (ImageView) findViewById(R.id.iv_switch_second);
        // The divider's id comes from androidx.media's R class, not the app's own, so the inflated
        // layout must declare a view with that id or changeBackground will fail on it.
        line = findViewById(androidx.media.R.id.line1);
        mRlSwitchSecond.setOnClickListener(this);
        mRlSwitchFirst.setOnClickListener(this);
        changeBackground();
        // From here on, each theme change reported through notifyThemeChanged repaints the panel
        // via changeBackground.
        ThemeManager.addThemeChangeListener(this);
    }

    public void changeBackground() {
        // Any theme other than THEME_DAY takes the night branch, which checks the second row and
        // uses the _night colour and drawable variants.
        if (ThemeManager.getCurrentTheme() == ThemeManager.THEME_DAY) {
            ivSwitchSecond.setVisibility(GONE);
            ivSwitchFirst.setVisibility(VISIBLE);
            this.setBackgroundColor(getResources().getColor(R.color.global_bg));
            mRlSwitchFirst.setBackgroundResource(R.drawable.system_config_item_background);
            mRlSwitchSecond.setBackgroundResource(R.drawable.system_config_item_background);
            mTvSwitchSecondTitle.setTextColor(getResources().getColor(R.color.weituo_login_input_text_color));
            mTvSwitchFirstTitle.setTextColor(getResources().getColor(R.color.weituo_login_input_text_color));
            line.setBackgroundColor(getResources().getColor(R.color.weituo_trade_common_line));

        } else {
            ivSwitchSecond.setVisibility(VISIBLE);
            ivSwitchFirst.setVisibility(GONE);
            this.setBackgroundColor(getResources().getColor(R.color.global_bg_night));
            mRlSwitchFirst.setBackgroundResource(R.drawable.system_config_item_background_night);
            mRlSwitchSecond.setBackgroundResource(R.drawable.system_config_item_background_night);
            mTvSwitchSecondTitle.setTextColor(getResources().getColor(R.color.weituo_login_input_text_color_night));
            mTvSwitchFirstTitle.setTextColor(getResources().getColor(R.color.weituo_login_input_text_color_night));
            line.setBackgroundColor(getResources().getColor(R.color.weituo_trade_common_line_night));
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the row of the already current theme returns early, so no animation plays;
        // otherwise the check moves to the tapped row before the popup opens.
        if (v.getId() == R.id.rl_switch_first) {
            if (ThemeManager.getCurrentTheme() == ThemeManager.THEME_DAY) {
                return;
            }
            ivSwitchFirst.setVisibility(VISIBLE);
            ivSwitchSecond.setVisibility(GONE);
            showSwitchThemePop();

        } else if (v.getId() == R.id.rl_switch_second) {
            if (ThemeManager.getCurrentTheme() == ThemeManager.THEME_NIGHT) {
                return;
            }
            ivSwitchFirst.setVisibility(GONE);
            ivSwitchSecond.setVisibility(VISIBLE);
            showSwitchThemePop();
        }
    }

    @Override
    public int OnNotifyProcess(String message) {
        return 0;
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onRemove() {

    }

    @Override
    public void parseRuntimeParam(EQParam param) {

    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onBackground() {

    }

    private void showSwitchThemePop() {
        // Ignores taps while an animation is still showing; without this, switchThemePop would be
        // replaced and the earlier popup could no longer be dismissed through it.
        if (switchThemePop != null && switchThemePop.isShowing()) {
            return;
        }
        try {

            // The context is cast to Activity; if it is not one, the cast throws, the catch below
            // only logs, and no animation is shown.
            LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
            FirstPageSwitchDayNightAnimation animation = (FirstPageSwitchDayNightAnimation) inflater
                    .inflate(R.layout.view_firstpage_switchtheme, null);
            animation.setAnimationEndListener(new FirstPageSwitchDayNightAnimation.AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    // The dismissal is posted to this view's message queue, so it runs on the UI
                    // thread after the animation's callback has returned.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            dismissSwitchThemePop();
                        }
                    });

                }
            });
            switchThemePop = new PopupWindow(animation, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            // setTouchable is called after the popup is already showing, so update() is needed to
            // apply it to the open window.
            switchThemePop.showAtLocation(this, Gravity.CENTER, 0, 0);
            switchThemePop.setTouchable(false);
            switchThemePop.update();
            // The animation starts only once the popup is on screen, so its end callback always
            // finds switchThemePop set.
            animation.showAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void dismissSwitchThemePop() {
        try {
            if (switchThemePop != null && switchThemePop.isShowing()) {
                switchThemePop.dismiss();
                // Cleared after dismissal so that the next tap can open a fresh popup.
                switchThemePop = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void notifyThemeChanged() {
        changeBackground();
    }
}
