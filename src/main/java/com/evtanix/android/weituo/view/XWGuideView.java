/*
 * Shows a one-time, full-screen guide overlay for news or announcement content, choosing its image
 * and position from the type given to the constructor. onForeground reads a flag from the
 * _sp_selfstock_xw_tip preferences file, which defaults to true. If the flag is set, it posts a
 * delayed task on the anchor that inflates the shared guide layout into a PopupWindow. Tapping the
 * overlay, touching outside, or calling onBackground dismisses it, and the dismiss listener writes
 * false to the same key so later onForeground calls skip the guide.
 */
package com.evtanix.android.weituo.view;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.evtanix.plat.android.R;
import com.evtanix.util.config.SPConfig;

/**
 * 新闻、公告相关的指引蒙层
 */
public class XWGuideView {

    /**
     * 新闻
     */
    public static final int TYPE_XW = 1;
    /**
     * 公告
     */
    public static final int TYPE_GG = 2;

    /**
     * Supplies the context, resources and window for the popup, and the handler that runs the
     * delayed show.
     */
    private View mAnchorView;
    private PopupWindow mYinDaoPoup;
    private int mYinDaoType = TYPE_XW;

    /**
     * A single shared instance lets onBackground cancel the task that onForeground posted.
     */
    private Runnable mShowPopRunable = new Runnable() {
        @Override
        public void run() {
            showPanKouTipWindow();
        }
    };

    public XWGuideView(View view, int type) {
        this.mAnchorView = view;
        this.mYinDaoType = type;
    }

    private void showPanKouTipWindow() {
        // Prevents a second overlay when the task runs again while one is still showing.
        if (mYinDaoPoup != null && mYinDaoPoup.isShowing()) {
            return;
        }
        try {
            RelativeLayout mPopTipView = (RelativeLayout) LayoutInflater.from(mAnchorView.getContext()).inflate(R.layout.view_popwindow_chicang_yindao, null);
            ImageView mYinDaoImg = (ImageView) mPopTipView.findViewById(R.id.yingdao_img);
            // News uses both top and left margins; announcements set only a top margin and keep
            // the layout's left margin, and both align to the parent's left edge.
            if(mYinDaoType == TYPE_XW){
                mYinDaoImg.setImageResource(R.drawable.yindao_xw);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mYinDaoImg.getLayoutParams();
                layoutParams.topMargin = mAnchorView.getResources().getDimensionPixelSize(R.dimen.xw_guide_margin_top);
                layoutParams.leftMargin = mAnchorView.getResources().getDimensionPixelSize(R.dimen.xw_guide_margin_left);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                mYinDaoImg.setLayoutParams(layoutParams);
            }else if (mYinDaoType == TYPE_GG) {
                mYinDaoImg.setImageResource(R.drawable.yindao_gg);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mYinDaoImg.getLayoutParams();
                layoutParams.topMargin = mAnchorView.getResources().getDimensionPixelSize(R.dimen.gg_guide_margin_top);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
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
            // A full-screen window anchored at the top-left corner, so the overlay covers the
            // whole screen.
            mYinDaoPoup = new PopupWindow(mPopTipView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mYinDaoPoup.setOutsideTouchable(true);
            // A background drawable lets PopupWindow treat outside touches and the back key as
            // dismissals on older platform versions.
            mYinDaoPoup.setBackgroundDrawable(new BitmapDrawable());
            mYinDaoPoup.setOutsideTouchable(true);
            mYinDaoPoup.setFocusable(true);
            mYinDaoPoup.setTouchable(true);
            mYinDaoPoup.showAtLocation(mAnchorView, Gravity.LEFT | Gravity.TOP, 0, 0);
            mYinDaoPoup.update();
            // Every dismissal, including one from onBackground, runs this listener and so turns
            // the guide off.
            mYinDaoPoup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setYinDaoTipHasShowed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes false under the type's key; isYinDaoNeedShow reads the same file and key, so the two
     * methods must stay in step.
     */
    private void setYinDaoTipHasShowed() {
        String storeKey = "";
        if(mYinDaoType == TYPE_XW){
            storeKey = "sp_key_show_xw_guide";
        }else if (mYinDaoType == TYPE_GG) {
            storeKey = "sp_key_show_gg_guide";
        }

        String fileName = "_sp_selfstock_xw_tip";
        SPConfig.saveBooleanSPValue(mAnchorView.getContext(), fileName, storeKey, false);
    }

    private boolean isYinDaoNeedShow() {
        String storeKey = "";
        if(mYinDaoType == TYPE_XW){
            storeKey = "sp_key_show_xw_guide";
        }else if (mYinDaoType == TYPE_GG) {
            storeKey = "sp_key_show_gg_guide";
        }

        String fileName = "_sp_selfstock_xw_tip";
        // A missing key reads as true, so each type's guide shows until it is first dismissed.
        return  SPConfig.getBooleanSPValue(mAnchorView.getContext(), fileName, storeKey, true);
    }

    /**
     * Exceptions from dismiss are ignored here, whereas the show path prints them.
     */
    private void dismissPopTipPic(PopupWindow popWindow) {
        try {
            if (popWindow != null && popWindow.isShowing()) {
                popWindow.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public void onForeground() {
        if (isYinDaoNeedShow() && this.mAnchorView != null) {
            // Shows the overlay after one second unless onBackground removes the task first.
            this.mAnchorView.postDelayed(mShowPopRunable, 1000);
        }
    }

    public void onBackground() {
        if (this.mShowPopRunable != null && this.mAnchorView != null) {
            this.mAnchorView.removeCallbacks(mShowPopRunable);
        }
        // Cancels a pending show before closing any open popup.
        dismissPopTipPic(mYinDaoPoup);
    }

    public void onRemove() {
        // Closes the popup before clearing the references; its dismiss listener still records the
        // guide as seen.
        dismissPopTipPic(mYinDaoPoup);
        mYinDaoPoup = null;
        mAnchorView = null;
    }
}
