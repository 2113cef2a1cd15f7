/*
 * Builds TitleBarStruct objects for trade pages: a centred title, a back-arrow view, and a refresh
 * button on the right whose container and image carry the fixed ids 3000 and 3001 so callers can
 * find them with findViewById. When no title is set, the text falls back to a string resource. One
 * rotate animation is created lazily and reused by every caller of the same builder. The build
 * methods return null when the context is null or its Activity is finishing, and the
 * navigation-label variants take their struct from WeituoNaviStatusControl.
 */
package com.evtanix.android.weituo.hkustrade;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.weituo.component.WeituoNaviStatusControl;
import com.evtanix.plat.android.R;

public class WeituoTitleBuilder {
    private String mPageTitle;
    /**
     * 重新加载按钮id
     */
    public static final int mRefreshImgId = 3001;
    /**
     * These fixed ids are how WeiTuoHkWithDrawalsView finds the container and image inside the
     * right view, so they must not clash with other ids in that view.
     */
    public static final int mContainerId = 3000;
    private RotateAnimation mRefreshAnimation;

    /**
     * Must be called before a build method; construct replaces an empty title with the default.
     */
    public void setTitle(String title) {
        mPageTitle = title;
    }

    /**
     * 左侧视图
     */
    public View getLeftView(Context context) {
        // The wrapper and the back image use the same width and height dimensions, so the image
        // fills its wrapper.
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.titlebar_left_width),
                context.getResources().getDimensionPixelSize(R.dimen.titlebar_left_height));
        linearLayout.setLayoutParams(layoutParams);
        ImageView mBackImageView = new ImageView(context);
        LinearLayout.LayoutParams mBack = new LinearLayout.LayoutParams(
                context.getResources().getDimensionPixelSize(R.dimen.titlebar_left_width),
                context.getResources().getDimensionPixelSize(R.dimen.titlebar_left_height));
        mBack.gravity = Gravity.CENTER;
        mBackImageView.setLayoutParams(mBack);
        mBackImageView.setImageResource(ThemeManager.getDrawableRes(context,
                R.drawable.titlebar_back_normal_img));
        linearLayout.addView(mBackImageView);
        return linearLayout;
    }

    private TitleBarStruct construct(Context context) {
        int colorTitle = ThemeManager.getColor(context, R.color.titlebar_title_color);
        TitleBarStruct mTitleBarStruct = new TitleBarStruct();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        TextView titleTextView = new TextView(context);
        if (TextUtils.isEmpty(mPageTitle)) {
            // The fallback is stored in mPageTitle, so later builds on the same builder reuse it
            // and do not read the resource again.
            mPageTitle = context.getResources().getString(R.string.trade_title);
        }
        // After the fallback, text and styling are applied only when the title is non-empty;
        // otherwise a blank, unstyled TextView still becomes the middle view.
        if (!"".equals(mPageTitle)) {
            titleTextView.setText(mPageTitle);
            titleTextView.setLayoutParams(params);
            titleTextView.setTextColor(colorTitle);
            // getDimensionPixelSize already returns pixels, so the size is applied in
            // COMPLEX_UNIT_PX to avoid scaling it a second time.
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(
                    R.dimen.firstpage_node_textsize_bigger));
        }

        mTitleBarStruct.setMiddleView(titleTextView);
        return mTitleBarStruct;
    }

    /**
     * @param context
     * @return TitleBarStruct(默认信息)
     */
    public TitleBarStruct buildStruct(Context context) {
        // The cast means a non-null Context must be an Activity, or a ClassCastException is
        // thrown.
        if (context != null && !((Activity) context).isFinishing()) {
            return construct(context);
        } else {
            return null;
        }
    }

    public TitleBarStruct buildStructWithRefreshBtn(Context context) {
        if (context != null && !((Activity) context).isFinishing()) {
            TitleBarStruct mTitleBarStruct = construct(context);
            mTitleBarStruct.setRightView(getRefreshBtnToTitleBar(context));
            return mTitleBarStruct;
        } else {
            return null;
        }
    }

    /**
     * Unlike buildStructWithRefreshBtn, no title is built; the struct carries only the right view.
     */
    public TitleBarStruct buildStructWithRefreshBtnOnly(Context context) {
        if (context != null && !((Activity) context).isFinishing()) {
            TitleBarStruct mTitleBarStruct = new TitleBarStruct();
            mTitleBarStruct.setRightView(getRefreshBtnToTitleBar(context));
            return mTitleBarStruct;
        } else {
            return null;
        }
    }

    /**
     * 重新加载按钮视图
     *
     * @param context
     * @return 带有重新加载按钮的视图
     */
    private View getRefreshBtnToTitleBar(Context context) {
        RelativeLayout refreshlayout = new RelativeLayout(context);
        refreshlayout.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.titlebar_item_bg));
        refreshlayout.setId(mContainerId);
        ImageView mRefreshBtn = new ImageView(context);
        // These MATCH_PARENT params are replaced by imgLp when the image is added below, so the
        // icon ends up refreshHeight pixels square.
        mRefreshBtn.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRefreshBtn.setImageResource(ThemeManager
                .getDrawableRes(context, R.drawable.refresh_icon));
        mRefreshBtn.setId(mRefreshImgId);
        RelativeLayout.LayoutParams mButton = new RelativeLayout.LayoutParams(
                context.getResources().getDimensionPixelSize(R.dimen.titlebar_left_width),
                context.getResources().getDimensionPixelSize(R.dimen.titlebar_left_height));
        mButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        refreshlayout.setLayoutParams(mButton);
        refreshlayout.setGravity(Gravity.CENTER);


        // The icon's side uses the title-bar line height and is centred vertically inside the
        // wider button area.
        int refreshHeight = context.getResources().getDimensionPixelSize(R.dimen.titlebar_line_height);
        RelativeLayout.LayoutParams imgLp = new RelativeLayout.LayoutParams(refreshHeight, refreshHeight);
        imgLp.addRule(RelativeLayout.CENTER_VERTICAL);

        refreshlayout.addView(mRefreshBtn, imgLp);
        return refreshlayout;
    }

    /**
     * 刷新动画
     */
    public RotateAnimation getRefreshAnimation() {
        // Created once per builder and then returned each time, so every caller shares and
        // controls the same instance.
        if (mRefreshAnimation == null) {
            // Pivots of 0.5 relative to self spin the icon about its centre; at 250 ms per turn
            // with 80 repeats it runs 81 turns, about 20.25 seconds, unless cleared sooner.
            mRefreshAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mRefreshAnimation.setInterpolator(new LinearInterpolator());
            mRefreshAnimation.setDuration(250);
            mRefreshAnimation.setRepeatCount(80);
            mRefreshAnimation.setRepeatMode(Animation.RESTART);
        }
        return mRefreshAnimation;
    }

    /**
     * 委托导航
     *
     * @param labelId      当前委托界面id
     * @param labelType    自定义颜色（0自定义文字---1默认文字）
     * @param context
     * @return TitleBarStruct(带有重新加载按钮)
     */
    public TitleBarStruct buildWeituoNaviLabelWidthRefreshBtn(int labelId, int labelType, Context context) {
        TitleBarStruct mTitleBarStruct = WeituoNaviStatusControl.getInstance()
                .buildWeituoNaviLabel(labelId, labelType);
        // Adds the same refresh view as buildStructWithRefreshBtn to a navigation struct, so the
        // ids 3000 and 3001 can be found there too.
        mTitleBarStruct.setRightView(getRefreshBtnToTitleBar(context));
        return mTitleBarStruct;
    }

    /**
     * 委托导航
     *
     * @param labelId      当前委托界面id
     * @param labelType    自定义颜色（0自定义文字---1默认文字）
     * @param context
     * @return TitleBarStruct(委托导航按钮)
     */
    public TitleBarStruct buildWeituoNaviLabel(int labelId, int labelType, Context context) {
        return WeituoNaviStatusControl.getInstance()
                .buildWeituoNaviLabel(labelId, labelType);
    }
}
