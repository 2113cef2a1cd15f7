/*
 * Shows a full-screen guide popup over an anchor view one second after onForeground, and saves a
 * shared-preferences flag whenever it is dismissed. onBackground cancels a pending show and
 * dismisses the popup. onRemove dismisses it and drops the anchor, so a later onForeground
 * schedules nothing.
 */
package com.evtanix.android.component;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.config.SPConfig;

public class MyTechGuideView {
    private PopupWindow mDKGuidePoup;
    private View mAnchorView;
    
    private Runnable mShowPopRunable = new Runnable() {
        @Override
        public void run() {
            showKlineDKTipWindow();
        }
    };
    
    public MyTechGuideView(View anchor) {
        mAnchorView = anchor;
    }
    
    private void showKlineDKTipWindow() {
        // Stops a repeated run from stacking a second popup over one already showing.
        if (mDKGuidePoup != null && mDKGuidePoup.isShowing()) {
            return;
        }

        try {
            RelativeLayout v = (RelativeLayout) LayoutInflater.from(
                    mAnchorView.getContext()).inflate(
                    R.layout.view_popwindow_kline_dk_yindao, null);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mDKGuidePoup)
                        dismissPopTipPic(mDKGuidePoup);
                }
            });

            mDKGuidePoup = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mDKGuidePoup.setOutsideTouchable(true);
            // A non-null background drawable, even one with no bitmap, lets outside touches and
            // the back key dismiss the popup on older platform versions.
            mDKGuidePoup.setBackgroundDrawable(new BitmapDrawable(
                    HexinApplication.getHxApplication().getResources(),
                    (Bitmap) null));

            mDKGuidePoup.setOutsideTouchable(true);
            mDKGuidePoup.setFocusable(true);
            mDKGuidePoup.setTouchable(true);
            
            // Placed at 0,0 with match-parent size, it covers the whole window.
            mDKGuidePoup.showAtLocation(mAnchorView, Gravity.LEFT | Gravity.TOP, 0, 0);
            mDKGuidePoup.update();
            // Any dismissal saves the flag, whether by tap, outside touch, back key or
            // onBackground.
            mDKGuidePoup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                
                @Override
                public void onDismiss() {
                    setYinDaoTipHasShowed();
                }
            });

        } catch (Exception e) {
            // Failures while inflating or showing are printed and otherwise ignored.
            e.printStackTrace();
        }
    }
    
    private void setYinDaoTipHasShowed() {
        SPConfig.saveBooleanSPValue(mAnchorView.getContext(), "_sp_addtechguid_tip", "kline_dk_yindao_tip", true);
    }
    
    private void dismissPopTipPic(PopupWindow pop) {
        try {
            // Errors from dismiss are swallowed, so callers in lifecycle methods never fail here.
            if (pop != null && pop.isShowing()) {
                pop.dismiss();
            }
        } catch (Exception e) {
        }
    }
    
    public void onForeground() {
        if (isYinDaoNeedShow() && mAnchorView != null) {
            // Waits 1000 ms before showing; onBackground removes this pending run.
            mAnchorView.postDelayed(mShowPopRunable, 1000);
        }
    }
    
    public void onBackground() {
        if (mShowPopRunable != null && mAnchorView != null) {
            mAnchorView.removeCallbacks(mShowPopRunable);
        }
        dismissPopTipPic(mDKGuidePoup);
    }
    
    public void onRemove() {
        dismissPopTipPic(mDKGuidePoup);
        mDKGuidePoup = null;
        mAnchorView = null;
    }
    
    private boolean isYinDaoNeedShow() {
        // Always true, so the only conditions for scheduling are the checks in onForeground
        // itself.
        return true;
    }
}
