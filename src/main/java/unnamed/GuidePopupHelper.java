package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.evtanix.plat.android.HexinApplication;

/**
 * Helper for a full-screen guide popup window.
 * Highlights the anchor view and shows a guide image below it.
 */
public class GuidePopupHelper {

    private View anchor;
    PopupWindow popup;
    private Runnable showTask = new GuidePopupShowTask(this);

    public GuidePopupHelper(View anchor) {
        this.anchor = anchor;
    }

    /**
     * Returns early while a popup is showing, so repeated posts never stack windows. Any failure
     * while building or showing the popup is caught and printed.
     */
    final void showPopup() {
        if (popup != null && popup.isShowing()) return;
        try {
            RelativeLayout popupRoot = (RelativeLayout) LayoutInflater
                    .from(anchor.getContext())
                    .inflate(2130903375, null);
            popupRoot.setOnClickListener(new GuidePopupClickListener(this));

            // 获取锚点view的位置
            int[] location = new int[2];
            // Screen coordinates match the popup, which fills the screen from 0,0. This lines up
            // the highlight with the anchor.
            anchor.getLocationOnScreen(location);
            int height = anchor.getHeight();
            addHighlight(popupRoot, location, anchor.getWidth(), anchor.getHeight());

            // 添加引导图片
            ImageView arrowView = new ImageView(anchor.getContext());
            android.util.DisplayMetrics dis = anchor.getContext().getResources().getDisplayMetrics();
            // The image is three quarters of the screen width and fills the height left below the
            // anchor. For example, on a 1080x1920 screen with a 120 px anchor, it is 810x1800.
            int imgWidth = dis.widthPixels * 3 / 4;
            int imgHeight = dis.heightPixels - height;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
            // Older API levels position the view through margins. Newer ones move it with setY.
            if (android.os.Build.VERSION.SDK_INT < 14) {
                params.topMargin = location[1] + height;
            } else {
                arrowView.setY(location[1] + height);
            }
            arrowView.setImageResource(2130838355);
            arrowView.setScaleType(ImageView.ScaleType.FIT_START);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            popupRoot.addView(arrowView, params);

            // -1 is MATCH_PARENT for both sizes, so the popup covers the whole screen.
            popup = new PopupWindow(popupRoot, -1, -1);
            popup.setOutsideTouchable(true);
            // A non-null background drawable lets outside touches and the back key dismiss the
            // popup on older platforms.
            popup.setBackgroundDrawable(new BitmapDrawable(
                    HexinApplication.getInstance().getResources(), (Bitmap) null));
            popup.setOutsideTouchable(true);
            popup.setFocusable(true);
            popup.setTouchable(true);
            popup.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, 0, 0);
            popup.update();
            // This records that the guide was shown however the popup closes, including through
            // hide() and release().
            popup.setOnDismissListener(new GuidePopupDismissListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void onPopupDismissed() {
        // 记录引导已显示
        till.saveBoolean(anchor.getContext(), "_sp_addtechguid_tip", "sp_me_wt_yindao", true);
    }

    /**
     * Any exception from dismissing is swallowed.
     */
    final void dismissWindow(PopupWindow window) {
        try {
            if (window != null && window.isShowing()) {
                window.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public void show() {
        if (anchor != null) {
            // Posting delays the show, so the anchor's position and size are read later rather
            // than now.
            anchor.post(showTask);
        }
    }

    public void hide() {
        if (showTask != null && anchor != null) {
            // A pending show is cancelled first, so a queued task cannot reopen the popup after it
            // is hidden.
            anchor.removeCallbacks(showTask);
        }
        // 关闭popup
        dismissWindow(popup);
    }

    public void release() {
        // Dismiss before clearing anchor, because the dismiss listener reads the anchor's context.
        dismissWindow(popup);
        popup = null;
        anchor = null;
    }

    private void addHighlight(RelativeLayout popupRoot, int[] location, int width, int height) {
        // 添加背景
        popupRoot.setBackgroundColor(anchor.getContext().getResources().getColor(2131493300));

        // 添加高亮边框
        ImageView highlightView = new ImageView(anchor.getContext());
        RelativeLayout.LayoutParams highlightParams = new RelativeLayout.LayoutParams(width, height);
        highlightView.setImageResource(2130838989);
        if (android.os.Build.VERSION.SDK_INT < 14) {
            highlightParams.leftMargin = location[0];
            highlightParams.topMargin = location[1];
        } else {
            highlightView.setX(location[0]);
            highlightView.setY(location[1]);
        }
        // The padding insets the highlight image within a box of the anchor's exact size.
        highlightView.setPadding(10, 10, 10, 10);
        popupRoot.addView(highlightView, highlightParams);
    }
}
