/*
 * Builds title bar structs whose middle view is a vertical stack of the page title and an account
 * line. The account line joins the current login entry's name with its last login account.
 * buildStruct and buildStructWithRefreshBtn first call build, which fills mPageTitle and
 * mAccountInfo from HkUsYYBInfoManager, then construct turns each non-empty string into a
 * TextView. The refresh variant also adds a right-side icon container, and getRefreshAnimation
 * lazily creates one rotation reused for it. The fields persist between calls, so a reused builder
 * keeps the title and account line from earlier builds.
 */
package com.evtanix.android.weituo.component.hkustrade.yyb;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.plat.android.R;

public class WeituoTitleBuilder {
    private String mPageTitle;
    private String mAccountInfo;

    /**
     * Setting a title before building overrides the type's title, because build fills mPageTitle
     * only when it is null.
     */
    public void setTitle(String title) {
        mPageTitle = title;
    }

    /**
     * With no current login entry, the fields are left untouched and construct shows whatever they
     * already hold.
     */
    private void build(Context context, WeituoType type) {
        if (context == null) {
            return;
        }
        HkUsYYBInfo currentLoginYYB = HkUsYYBInfoManager.getInstance().getCurrentLoginYYB();
        if (currentLoginYYB == null) {
            return;
        }
        if (mPageTitle == null) {
            mPageTitle = type.getTitle();
        }
        if (currentLoginYYB.qsname != null && !"".equals(currentLoginYYB.qsname)) {
            mAccountInfo = currentLoginYYB.qsname;
        }
        // Example: name "A" and account "123" give "A123". If the name is empty and mAccountInfo
        // is still null, the result is "" and the account line is not shown.
        if (currentLoginYYB.getLastLoginSuccessAccount() != null) {
            mAccountInfo = mAccountInfo == null ? "" : mAccountInfo.concat(currentLoginYYB.getLastLoginSuccessAccount().getAccount());
        }
    }

    /**
     * Each line is added only when its text is non-empty, so the container can end up with no
     * children.
     */
    private TitleBarStruct construct(Context context) {
        int color = ThemeManager.getColor(context, R.color.titlebar_title_color);
        TitleBarStruct struct = new TitleBarStruct();
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        containerParams.gravity = Gravity.CENTER;
        LinearLayout container = new LinearLayout(context);

        container.setOrientation(LinearLayout.VERTICAL);
        if (mPageTitle != null && !"".equals(mPageTitle)) {
            TextView textView = new TextView(context);
            textView.setText(mPageTitle);
            textView.setTextColor(color);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimensionPixelSize(R.dimen.title_middle_textsize));
            container.addView(textView, containerParams);
        }
        if (mAccountInfo != null && !"".equals(mAccountInfo)) {
            TextView textView = new TextView(context);
            textView.setText(mAccountInfo);
            textView.setTextColor(color);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimensionPixelSize(R.dimen.title_small_textsize));
            container.addView(textView, containerParams);
        }
        struct.setMiddleView(container);
        return struct;
    }

    public TitleBarStruct buildStruct(Context context) {
        // The context is cast to Activity, so it must be one; a finishing activity gets null.
        if (context == null || ((Activity) context).isFinishing()) {
            return null;
        }
        build(context, WeituoType.GMG);
        return construct(context);
    }

    private RotateAnimation mRefreshAnimation;
    /**
     * Tags set on the refresh container and its image so both can be found by tag.
     */
    public static final int mContainerId = 3000;
    public static final int mRefreshImgId = 3001;

    public TitleBarStruct buildStructWithRefreshBtn(Context context) {
        return buildStructWithRefreshBtn(context, WeituoType.GMG);
    }

    public TitleBarStruct buildStructWithRefreshBtn(Context context, WeituoType type) {
        if (context == null || ((Activity) context).isFinishing()) {
            return null;
        }
        build(context, type);
        TitleBarStruct struct = construct(context);
        struct.setRightView(getRefreshBtnToTitleBar(context));
        return struct;
    }

    /**
     * 添加刷新按钮到标题栏.
     */
    private RelativeLayout getRefreshBtnToTitleBar(Context context) {
        // 刷新
        RelativeLayout refresh = new RelativeLayout(context);
        refresh.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        refresh.setTag(mContainerId);
        ImageView img = new ImageView(context);
        img.setImageResource(R.drawable.refresh_icon);
        img.setTag(mRefreshImgId);
        int refreshW = context.getResources().getDimensionPixelSize(R.dimen.weituo_firstpage_refresh_button_width);
        // The container is as wide as the icon plus titlebar_left_width, as tall as the title bar,
        // and pinned right. The icon inside is a refreshW square centred vertically.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                refreshW + context.getResources().getDimensionPixelSize(R.dimen.titlebar_left_width),
                context.getResources().getDimensionPixelSize(R.dimen.titlebar_height));
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        refresh.setLayoutParams(param);
        refresh.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(refreshW, refreshW);
        imgParam.addRule(RelativeLayout.CENTER_VERTICAL);
        refresh.addView(img, imgParam);
        return refresh;
    }

    /**
     * Created once and then reused. It rotates from -180 to 0 degrees about the centre in 250 ms,
     * with 80 repeats giving 81 runs, about 20.25 s in all. fillAfter keeps the final frame.
     */
    public RotateAnimation getRefreshAnimation() {
        if (mRefreshAnimation == null) {
            mRefreshAnimation = new RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            mRefreshAnimation.setInterpolator(new LinearInterpolator());
            mRefreshAnimation.setDuration(250);
            mRefreshAnimation.setRepeatCount(80);
            mRefreshAnimation.setRepeatMode(Animation.RESTART);
            mRefreshAnimation.setFillAfter(true);
        }
        return mRefreshAnimation;
    }
}
