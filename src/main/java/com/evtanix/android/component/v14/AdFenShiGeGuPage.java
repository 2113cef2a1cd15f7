/*
 * Extends the stock detail page with its own guide listener, a tip strip and an account guide
 * dialog. On each foreground it adds its tech listener before the base page adds its own, caches
 * the stock from its curve view, then either shows the tip or hides it. On removal it counts one
 * more display of the current tip under a per-user key in shared preferences. Static helpers let
 * code outside the class read and set private fields and open the dialog, and the static flag is
 * shared by every instance.
 */
package com.evtanix.android.component.v14;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.curve.view.CurveSurfaceView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.MarqueeTextView;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.FenShiGuideListener;
import unnamed.GuideConfirmClickListener;
import unnamed.GuideDismissClickListener;
import unnamed.GuideHelper;
import unnamed.LgtUtils;
import unnamed.SafeDialog;
import com.evtanix.util.config.SPConfig;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import unnamed.TipData;

public class AdFenShiGeGuPage extends GGBasePage implements View.OnClickListener {
    /**
     * Snapshot of the curve view's stock, refreshed on every foreground; keeps its previous value
     * when curveView2 is null.
     */
    private EQBasicStockInfo stockInfo2;
    /**
     * Looked up by the same view id the base page uses for its own curve view, but held separately
     * here.
     */
    private CurveSurfaceView curveView2;
    /**
     * Only written and read through the static setHqListener and getHqListener.
     */
    private GuideHelper.GuideInfo hqListener2;
    /**
     * Created once and reused, so every foreground registers the same object.
     */
    private GuideHelper.GuideListener techListener2;
    private View tipView;
    private MarqueeTextView tipText;
    /**
     * Cleared in onComponentContainerRemove once its display has been counted.
     */
    private TipData tipData;
    /**
     * Static, so one value serves every page; read by isUserMissing and written by
     * setEnabledFlag2.
     */
    private static boolean enabledFlag2 = false;

    public AdFenShiGeGuPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdFenShiGeGuPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdFenShiGeGuPage(Context context) {
        super(context);
    }

    /**
     * registerPopGuides returns false, so this hides the tip and calls showDialog; showTip is
     * reached only when it returns true.
     */
    private void bindHeadView() {
        if (!registerPopGuides()) {
            this.hideTip();
            this.showDialog();
        } else {
            this.showTip();
        }
    }

    void showDialog() {
    }

    private boolean registerPopGuides() {
        boolean flag = false;
        return flag;
    }

    /**
     * Needs both views; tipData is then read without a check, so it must be set before this runs.
     */
    private void showTip() {
        if (this.tipView != null && this.tipText != null) {
            this.tipText.setText(this.tipData.getText());
            this.tipText.setTextColor(ThemeManager.getColor(this.getContext(), 2131493153));
            this.tipView.setBackgroundColor(ThemeManager.getColor(this.getContext(), 2131493151));
            this.tipView.setVisibility(View.VISIBLE);
        }
    }

    private void hideTip() {
        if (this.tipView != null) {
            // GONE, so the strip also gives up its layout space.
            this.tipView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.tipView = this.findViewById(2131560141);
        this.curveView2 = (CurveSurfaceView) this.findViewById(2131559267);
    }

    /**
     * Adds this page's tech listener before super adds the base listener, so both are registered
     * when tech cost lines are supported. The stock is then read from curveView2, and bindHeadView
     * runs last.
     */
    @Override
    public void onComponentContainerForeground() {
        this.registerTechListener2();
        super.onComponentContainerForeground();
        if (this.curveView2 != null) {
            this.stockInfo2 = this.curveView2.getStockInfo();
        }

        if (this.stockInfo2 != null) {
            String text = this.stockInfo2.mMarket;
        }

        this.bindHeadView();
    }

    /**
     * The listener is added to GuideHelper only when MiddlewareProxy reports tech cost line
     * support. The base page clears GuideHelper's listeners on background, so each foreground adds
     * it again.
     */
    private void registerTechListener2() {
        if (this.techListener2 == null) {
            this.techListener2 = new FenShiGuideListener(this);
        }
        if (MiddlewareProxy.supportTechCostLine()) {
            GuideHelper.getInstance().addListener(this.techListener2);
        }
    }

    /**
     * Counts one display of the current tip under a per-user key: a stored 2 becomes 3, and a
     * missing key reads as 0 and is saved as 1. Nulling tipData afterwards means a second remove
     * with no new tip data counts nothing.
     */
    @Override
    public void onComponentContainerRemove() {
        super.onComponentContainerRemove();
        if (this.tipData != null) {
            int showCount = SPConfig.getIntSPValue("sp_fenshi_yunying", LgtUtils.appendUserId(this.tipData.getKey()), 0);
            ++showCount;
            SPConfig.saveIntSPValue("sp_fenshi_yunying", LgtUtils.appendUserId(this.tipData.getKey()), showCount);
            this.tipData = null;
        }
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Dialog width is the base dimension plus twice the side margin, so 280 and 16 give 312
     * pixels, cast down to int. Outside touches don't cancel it, so it closes only through the
     * confirm button and the close image. The button label and the flag handed to the confirm
     * listener both come from isPTWeiTuoLoginState, so label and action agree.
     */
    private void showDialog2() {
        View dlgView = View.inflate(this.getContext(), 2130904608, null);
        if (dlgView != null) {
            dlgView.setContentDescription(this.getResources().getString(2131169396));
            float dimension = this.getResources().getDimension(2131230817);
            float dialogWidth = this.getResources().getDimension(2131230820) + dimension * 2.0F;
            ImageView bgImg = (ImageView) dlgView.findViewById(2131564019);
            ImageView imgCancel = (ImageView) dlgView.findViewById(2131564020);
            Button okBtn = (Button) dlgView.findViewById(2131564024);
            this.applyDialogTheme(dlgView, bgImg, imgCancel, okBtn);
            SafeDialog dialog = new SafeDialog(this.getContext(), 2131296265);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (dialog != null) {
                dialog.setContentView(dlgView, params);
                dialog.setCanceledOnTouchOutside(false);
                boolean isyunyingUrlReady = MiddlewareProxy.getmRuntimeDataManager().isPTWeiTuoLoginState();
                if (isyunyingUrlReady) {
                    okBtn.setText(this.getResources().getString(2131166767));
                } else {
                    okBtn.setText(this.getResources().getString(2131165792));
                }

                okBtn.setOnClickListener(new GuideConfirmClickListener(this, isyunyingUrlReady, dialog));
                ((ImageView) dlgView.findViewById(2131564016)).setOnClickListener(new GuideDismissClickListener(this, dialog));

                dialog.show();
            }

        }
    }

    /**
     * Views fetched here without a null check must exist in the dialog layout, or a
     * NullPointerException is thrown; the three passed-in views are themed only when present.
     */
    private void applyDialogTheme(View dlgView, ImageView bgImg, ImageView imgCancel, Button okBtn) {
        ((LinearLayout) dlgView.findViewById(2131564017))
                .setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), 2130837897));

        ((ImageView) dlgView.findViewById(2131564016))
                .setImageResource(ThemeManager.getDrawableRes(this.getContext(), 2130837891));

        ((TextView) dlgView.findViewById(2131564018)).setTextColor(ThemeManager.getColor(this.getContext(), 2131493007));

        ((TextView) dlgView.findViewById(2131564021)).setTextColor(ThemeManager.getColor(this.getContext(), 2131493007));

        ((TextView) dlgView.findViewById(2131564022)).setTextColor(ThemeManager.getColor(this.getContext(), 2131493005));

        dlgView.findViewById(2131564023).setBackgroundColor(ThemeManager.getColor(this.getContext(), 2131493001));

        if (bgImg != null) {
            bgImg.setImageResource(ThemeManager.getDrawableRes(this.getContext(), 2130837893));
        }

        if (imgCancel != null) {
            imgCancel.setImageResource(ThemeManager.getDrawableRes(this.getContext(), 2130837895));
        }

        if (okBtn != null) {
            okBtn.setTextColor(ThemeManager.getColor(this.getContext(), 2131493003));
            okBtn.setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), 2130837889));
        }

    }

    /**
     * Static accessors that expose private fields to code outside the class; each setter returns
     * the value it stored.
     */
    public static GuideHelper.GuideInfo getHqListener(AdFenShiGeGuPage guidePage) {
        return guidePage.hqListener2;
    }

    /**
     * Returns the shared static flag, whereas the base page's private isUserMissing looks up the
     * stock account.
     */
    public static boolean isUserMissing() {
        return enabledFlag2;
    }

    public static boolean setEnabledFlag2(boolean tf) {
        enabledFlag2 = tf;
        return tf;
    }

    public static GuideHelper.GuideInfo setHqListener(AdFenShiGeGuPage guidePage, GuideHelper.GuideInfo listener) {
        guidePage.hqListener2 = listener;
        return listener;
    }

    public static EQBasicStockInfo stockInfoOf(AdFenShiGeGuPage guidePage) {
        return guidePage.stockInfo2;
    }

    public static GuideHelper.GuideListener getTechListener(AdFenShiGeGuPage guidePage) {
        return guidePage.techListener2;
    }

    /**
     * Creates and shows a dialog, so it has to run on the UI thread.
     */
    public static void showDialogFor(AdFenShiGeGuPage guidePage) {
        guidePage.showDialog2();
    }
}
