/*
 * Shows a full-screen tip over an anchor view. scheduleShowTip posts TipShowRunnable with a
 * 2-second delay while the stored count is low, and showTip builds and shows the popup. Each
 * dismissal adds one to the count in SPConfig through recordTipShown. cancelTip removes a pending
 * post and closes the popup, while release also drops the popup and anchor, after which
 * scheduleShowTip posts nothing.
 */
package unnamed;

import com.evtanix.util.config.SPConfig;
import com.evtanix.plat.android.R;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

public class TipPopupController {
    private View anchorView;
    /**
     * One shared instance, so removeCallbacks in cancelTip can match the post made by
     * scheduleShowTip.
     */
    private Runnable showRunnable = new TipShowRunnable(this);
    /**
     * Package-visible for TipClickListener; null before the first show and after release.
     */
    PopupWindow popupWindow;

    public TipPopupController(View anchorView) {
        this.anchorView = anchorView;
    }

    final void showTip() {
        // A popup that is still showing is kept; a dismissed one is rebuilt from scratch.
        if (popupWindow == null || !popupWindow.isShowing()) {
            try {
                RelativeLayout tipView = (RelativeLayout) LayoutInflater.from(anchorView.getContext()).inflate(2130904752, null);
                ((ImageView) tipView.findViewById(R.id.tips_image)).setImageResource(2130838722);
                tipView.setOnClickListener(new TipClickListener(this));
                popupWindow = new PopupWindow(tipView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setOutsideTouchable(true);
                // A background drawable is set so that touches outside the window can dismiss it.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.setTouchable(true);
                // Pins the tip to the top-left corner.
                popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, 0, 0);
                popupWindow.update();
                // The dismiss listener is attached only after the window is shown, so a failure
                // earlier in the try leaves the count unchanged.
                popupWindow.setOnDismissListener(new TipDismissListener(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final void recordTipShown() {
        // The count is read and then written back one higher, e.g. 1 becomes 2, after which
        // shouldShowTip returns false.
        SPConfig.saveIntSPValue(
                "_sp_selfcode_tip",
                "leve2_zhubimingxi_tip ",
                SPConfig.getIntSPValue("_sp_selfcode_tip", "leve2_zhubimingxi_tip ", 0) + 1
        );
    }

    // the tip is shown until it has been dismissed twice
    private boolean shouldShowTip() {
        int tipCount = SPConfig.getIntSPValue("_sp_selfcode_tip", "leve2_zhubimingxi_tip ", 0);
        return tipCount <= 1;
    }

    final void dismissWindow(PopupWindow window) {
        // Errors from dismissing are swallowed, so cancelTip and release still finish.
        try {
            if (window != null && window.isShowing()) {
                window.dismiss();
            }
        } catch (Exception ex) {}
    }

    public void scheduleShowTip() {
        // After release, anchorView is null and nothing is posted.
        if (shouldShowTip() && anchorView != null) {
            anchorView.postDelayed(showRunnable, 2000L);
        }
    }

    public void cancelTip() {
        if (showRunnable != null && anchorView != null) {
            anchorView.removeCallbacks(showRunnable);
        }
        this.dismissWindow(popupWindow);
    }

    /**
     * Dismisses the popup first, then drops the popup and anchor so the controller holds neither.
     */
    public void release() {
        this.dismissWindow(popupWindow);
        popupWindow = null;
        anchorView = null;
    }
}
