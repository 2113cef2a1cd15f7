/*
 * Adds a guide popup to the inherited period and indicator buttons. registerPopGuide adds one
 * KlineGuideShowListener to GuideHelper, but only in the new landscape style. setGuideInfo stores
 * the GuideInfo that receives the outcome. initAndShowGuidePopWindow reads a stored show count; it
 * either reports onGuideDone(false) and stops, or shows a tip image just below the bar, raises the
 * count and reports onGuideDone(true) when the popup closes. setShowText passes an indicator id to
 * setTechButtonFocus.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.config.SPConfig;

import unnamed.GuideHelper;
import unnamed.KlineGuideShowListener;

/**
 * 竖屏个股K线旁的周期/指标工具条：按钮与切换通知同 {@link PeroidTechL2ButtonList}，
 * 曲线点选指标时显示当前指标，并参与引导轮次（每台机器最多显示 GuideHelper.maxShowCount 次）。
 */
public class KlineVerticalToolBar extends PeroidTechL2ButtonList {

    /**
     * Preference file and key for the number of times the guide has been shown.
     */
    private static final String SP_GUIDE = "sp_kline_toolbar_guide";
    private static final String KEY_GUIDE_COUNT = "kline_toolbar_guide_count";

    private GuideHelper.GuideListener popGuide;
    private GuideHelper.GuideInfo guideInfo;
    private PopupWindow guidePopWindow;

    public KlineVerticalToolBar(Context context) {
        super(context);
    }

    public KlineVerticalToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 曲线上切换了指标，工具条显示该指标
     */
    public void setShowText(int subId) {
        setTechButtonFocus(subId);
    }

    public void registerPopGuide() {
        // Created once and reused, even on calls where the style check below returns early.
        if (popGuide == null) {
            popGuide = new KlineGuideShowListener(this);
        }
        // 与曲线的引导一样，只在新横屏样式下参与引导
        if (!MiddlewareProxy.isNewLandStyle()) return;
        GuideHelper.getInstance().addListener(popGuide);
    }

    /**
     * Static setter that takes the bar as an argument; guideInfo stays null until it is called,
     * and while it is null no outcome is reported.
     */
    public static void setGuideInfo(KlineVerticalToolBar bar, GuideHelper.GuideInfo info) {
        bar.guideInfo = info;
    }

    public void initAndShowGuidePopWindow() {
        int count = SPConfig.getIntSPValue(SP_GUIDE, KEY_GUIDE_COUNT, 0);
        // Skips the guide when the limit is reached, when the view has no window token (not
        // attached), or when it is not shown; the guide flow is still told this step ended without
        // a popup.
        if (count >= GuideHelper.maxShowCount || getWindowToken() == null || !isShown()) {
            if (guideInfo != null) {
                guideInfo.onGuideDone(false);
            }
            return;
        }
        ImageView imgView = new ImageView(getContext());
        imgView.setImageResource(R.drawable.guide_popup_tip_one);
        // Sized to the tip image.
        guidePopWindow = new PopupWindow(imgView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        guidePopWindow.setFocusable(true);
        guidePopWindow.setOutsideTouchable(true);
        guidePopWindow.setAnimationStyle(R.style.popup_guide_animation);
        // A non-null background is what lets outside touches and the back key close a PopupWindow
        // on older platform versions.
        guidePopWindow.setBackgroundDrawable(new BitmapDrawable());
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopUpWindow(guidePopWindow);
            }
        });
        // Every way of closing the popup, whether a tap on the image, a touch outside or the back
        // key, ends here and reports onGuideDone(true).
        guidePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (guideInfo != null) {
                    guideInfo.onGuideDone(true);
                }
            }
        });
        // The count rises as the popup is shown, not when it is closed; with a limit of 3 it shows
        // at counts 0, 1 and 2 and is skipped from then on.
        SPConfig.saveIntSPValue(SP_GUIDE, KEY_GUIDE_COUNT, count + 1);
        int[] location = new int[2];
        getLocationInWindow(location);
        // Window coordinates put the popup's top-left corner at the bar's left edge, just below
        // its bottom.
        guidePopWindow.showAtLocation(this, Gravity.NO_GRAVITY, location[0], location[1] + getHeight());
    }

    public void dismissPopUpWindow(PopupWindow popupWindow) {
        // A null or already closed popup is left alone.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
