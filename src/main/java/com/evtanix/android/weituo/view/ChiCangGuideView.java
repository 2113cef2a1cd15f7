/*
 * Shows a one-time, full-screen guide overlay for holdings screens, picking its image and
 * placement from the type given to the constructor. A host calls onForeground, which asks
 * ChiCangSyncManagerUtil whether this type still needs its guide and, if so, posts a delayed task
 * on the anchor view that inflates the overlay and shows it in a PopupWindow. Tapping the overlay,
 * touching outside, or calling onBackground dismisses the window, and the dismiss listener then
 * records the type as shown in shared preferences. After onRemove the anchor is null, so
 * onForeground posts nothing.
 */
package com.evtanix.android.weituo.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.Log;
import com.evtanix.util.business.ChiCangSyncManagerUtil;
import com.evtanix.util.config.SPConfig;

/**
 * 持仓相关的指引蒙层
 */
public class ChiCangGuideView {

    /**
     * 持仓刷新
     */
    public static final int TYPE_SHUAXIN = 1;
    /**
     * 持仓删除
     */
    public static final int TYPE_DELETE = 2;
    /**
     * 持仓自选
     */
    public static final int TYPE_ZIXUAN = 3;

    /**
     * Supplies the context, resources and window for the popup, and the handler that runs the
     * delayed show; onRemove sets it to null.
     */
    private View mAnchorView;
    /**
     * Holds only the most recent popup; while it is non-null and showing, a second overlay is not
     * opened.
     */
    private PopupWindow mYinDaoPoup;
    private int mYinDaoType = TYPE_SHUAXIN;

    /**
     * Kept as a single instance so that onBackground can cancel exactly the task that onForeground
     * posted.
     */
    private Runnable mShowPopRunable = new Runnable() {
        @Override
        public void run() {
            showPanKouTipWindow();
        }
    };

    public ChiCangGuideView(View view, int type) {
        this.mAnchorView = view;
        this.mYinDaoType = type;
    }

    private void showPanKouTipWindow() {
        // A repeated post, for example from two onForeground calls, finds the first popup still up
        // and returns here.
        if (mYinDaoPoup != null && mYinDaoPoup.isShowing()) {
            return;
        }
        try {
            RelativeLayout mPopTipView = (RelativeLayout) LayoutInflater.from(mAnchorView.getContext()).inflate(R.layout.view_popwindow_chicang_yindao, null);
            ImageView mYinDaoImg = (ImageView) mPopTipView.findViewById(R.id.yingdao_img);
            // TYPE_SHUAXIN, like any type not matched here, keeps the image and margins from the
            // layout file; for TYPE_DELETE the top margin is twice the named dimension, so a 20px
            // dimension gives 40px.
            if (mYinDaoType == TYPE_DELETE) {
                mYinDaoImg.setImageResource(R.drawable.chicang_yingdao_delete);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mYinDaoImg.getLayoutParams();
                layoutParams.topMargin = mAnchorView.getResources().getDimensionPixelSize(R.dimen.lgt_post_type_poup_width) * 2;
                layoutParams.rightMargin = mAnchorView.getResources().getDimensionPixelSize(R.dimen.kfzf_list_item_bottom_tel_img_height);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                mYinDaoImg.setLayoutParams(layoutParams);
            } else if (mYinDaoType == TYPE_ZIXUAN) {
                mYinDaoImg.setImageResource(R.drawable.yindao_zixuan_chicang);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mYinDaoImg.getLayoutParams();
                layoutParams.topMargin = mAnchorView.getResources().getDimensionPixelSize(R.dimen.hgt_hangqing_header_divider_height);
                layoutParams.rightMargin = mAnchorView.getResources().getDimensionPixelSize(R.dimen.kline_toolbar_item_period_left);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                mYinDaoImg.setLayoutParams(layoutParams);
            }

            mPopTipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mYinDaoPoup != null) {
                        dismissPopTipPic(mYinDaoPoup);
                    }
                }
            });
            // The window fills the screen and is placed at the top-left corner, so the overlay
            // covers everything, and being focusable lets it receive the back key.
            mYinDaoPoup = new PopupWindow(mPopTipView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mYinDaoPoup.setOutsideTouchable(true);
            // A background built from a null bitmap is transparent; PopupWindow relies on a
            // background being set to treat outside touches and the back key as dismissals on
            // older platform versions.
            Bitmap bitmap = null;
            mYinDaoPoup.setBackgroundDrawable(new BitmapDrawable(HexinApplication.getHxApplication().getResources(), bitmap));
            mYinDaoPoup.setOutsideTouchable(true);
            mYinDaoPoup.setFocusable(true);
            mYinDaoPoup.setTouchable(true);
            mYinDaoPoup.showAtLocation(mAnchorView, Gravity.LEFT | Gravity.TOP, 0, 0);
            mYinDaoPoup.update();
            // Every dismissal path, including onBackground, reaches this listener, so the guide is
            // marked as shown even when the app only goes to the background.
            mYinDaoPoup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setYinDaoTipHasShowed();
                }
            });
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
    }

    /**
     * The key defaults to the refresh tip, so any type other than delete and zixuan is stored
     * under it; true is written to the same preferences file for every type.
     */
    private void setYinDaoTipHasShowed() {
        String storeKey = "chicang_yindao_shuaxin_tip";
        if (mYinDaoType == TYPE_DELETE) {
            storeKey = "chicang_yindao_delete_tip";
        } else if (mYinDaoType == TYPE_ZIXUAN) {
            storeKey = "chicang_yindao_zixuan_tip";
        }

        String fileName = "_sp_selfcode_tip";
        SPConfig.saveBooleanSPValue(mAnchorView.getContext(), fileName, storeKey, true);
    }

    private boolean isYinDaoNeedShow() {
        return ChiCangSyncManagerUtil.isChiCangYinDaoNeedShow(mYinDaoType);
    }

    private void dismissPopTipPic(PopupWindow popWindow) {
        try {
            if (popWindow != null && popWindow.isShowing()) {
                popWindow.dismiss();
            }
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
    }

    public void onForeground() {
        if (isYinDaoNeedShow() && this.mAnchorView != null) {
            // The overlay appears one second later on the anchor's thread, unless onBackground
            // removes the task first.
            this.mAnchorView.postDelayed(mShowPopRunable, 1000);
        }
    }

    public void onBackground() {
        if (this.mShowPopRunable != null && this.mAnchorView != null) {
            // Cancels a pending show, then closes any open popup, which through its dismiss
            // listener also records the guide as shown.
            this.mAnchorView.removeCallbacks(mShowPopRunable);
        }
        dismissPopTipPic(mYinDaoPoup);
    }

    public void onRemove() {
        dismissPopTipPic(mYinDaoPoup);
        mYinDaoPoup = null;
        mAnchorView = null;
    }
}
