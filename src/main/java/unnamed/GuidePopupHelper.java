/*
 * Shows a full-screen guide overlay above an anchor view, through two separate paths that share
 * only the anchor. show() posts showPopup to the anchor, which colours the background, frames the
 * anchor's screen rectangle and puts a guide image below it; a tap closes it and the dismiss
 * callback records the guide as seen. scheduleShow() builds the typed guide 1000 ms later, only
 * while that type's preference flag is still true. hide() and cancel() each remove their pending
 * post and close their popup; release() closes the first popup and drops the references.
 */
package unnamed;

import com.evtanix.util.config.SPConfig;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
    /**
     * The same instance is posted and removed, so hide() can cancel a show that is still queued.
     */
    private Runnable showTask = new GuidePopupShowTask(this);

    public GuidePopupHelper(View anchor) {
        this.anchor = anchor;
    }

    final void showPopup() {
        // A second post while the popup is showing does not build another one.
        if (popup != null && popup.isShowing()) return;
        try {
            RelativeLayout popupRoot = (RelativeLayout) LayoutInflater
                    .from(anchor.getContext())
                    .inflate(2130903375, null);
            popupRoot.setOnClickListener(new GuidePopupClickListener(this));

            // 获取锚点view的位置
            int[] location = new int[2];
            // The anchor's screen position is used as it is for both the highlight frame and the
            // guide image.
            anchor.getLocationOnScreen(location);
            int height = anchor.getHeight();
            addHighlight(popupRoot, location, anchor.getWidth(), anchor.getHeight());

            // 添加引导图片
            ImageView arrowView = new ImageView(anchor.getContext());
            android.util.DisplayMetrics dis = anchor.getContext().getResources().getDisplayMetrics();
            // The image is three quarters of the screen width and fills the height left below the
            // anchor. For example, on a 1080x1920 screen with a 120 px anchor at the top, it is 810x1800.
            int imgWidth = dis.widthPixels * 3 / 4;
            int imgHeight = dis.heightPixels - location[1] - height;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
            // Below API 14 the offset goes into the top margin; from 14 on, setY moves the view
            // instead.
            if (android.os.Build.VERSION.SDK_INT < 14) {
                params.topMargin = location[1] + height;
            } else {
                arrowView.setY(location[1] + height);
            }
            arrowView.setImageResource(2130838355);
            arrowView.setScaleType(ImageView.ScaleType.FIT_START);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            popupRoot.addView(arrowView, params);

            // The popup covers the whole screen.
            popup = new PopupWindow(popupRoot, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popup.setOutsideTouchable(true);
            // A drawable with no bitmap draws nothing, so the colour set on the root shows
            // through.
            popup.setBackgroundDrawable(new BitmapDrawable(
                    HexinApplication.getInstance().getResources(), (Bitmap) null));
            popup.setOutsideTouchable(true);
            popup.setFocusable(true);
            popup.setTouchable(true);
            popup.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, 0, 0);
            popup.update();
            // Set after showing. It writes the seen flag on every dismissal, including those
            // caused by hide() and release().
            popup.setOnDismissListener(new GuidePopupDismissListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores true under its own preference file and key; the typed guide path below uses a
     * separate flag.
     */
    final void onPopupDismissed() {
        // 记录引导已显示
        SPConfig.saveBooleanSPValue(anchor.getContext(), "_sp_addtechguid_tip", "sp_me_wt_yindao", true);
    }

    final void dismissWindow(PopupWindow window) {
        try {
            // Exceptions from dismissing are swallowed, so hide and release never throw from here.
            if (window != null && window.isShowing()) {
                window.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public void show() {
        // After release() the anchor is null, and show does nothing.
        if (anchor != null) {
            anchor.post(showTask);
        }
    }

    public void hide() {
        if (showTask != null && anchor != null) {
            // The pending post is removed first so that a queued show cannot reopen the popup
            // after it has been closed.
            anchor.removeCallbacks(showTask);
        }
        // 关闭popup
        dismissWindow(popup);
    }

    public void release() {
        dismissWindow(popup);
        // With the anchor cleared, later calls to show, hide and scheduleShow skip their anchor
        // work.
        popup = null;
        anchor = null;
    }

    private void addHighlight(RelativeLayout popupRoot, int[] location, int width, int height) {
        // 添加背景
        popupRoot.setBackgroundColor(anchor.getContext().getResources().getColor(2131493300));

        // 添加高亮边框
        ImageView highlightView = new ImageView(anchor.getContext());
        // The frame takes the anchor's exact size; the 10 px padding insets the image inside it.
        RelativeLayout.LayoutParams highlightParams = new RelativeLayout.LayoutParams(width, height);
        highlightView.setImageResource(2130838989);
        // Same API split as for the guide image: margins below 14, setX and setY from 14 on.
        if (android.os.Build.VERSION.SDK_INT < 14) {
            highlightParams.leftMargin = location[0];
            highlightParams.topMargin = location[1];
        } else {
            highlightView.setX(location[0]);
            highlightView.setY(location[1]);
        }
        highlightView.setPadding(10, 10, 10, 10);
        popupRoot.addView(highlightView, highlightParams);
    }


	/**
	 * Values 1 and 2 select the image, the margins and the preference key used below.
	 */
	private int guideType = 1;

	/**
	 * Posted with a delay by scheduleShow and removed by cancel.
	 */
	private Runnable showRunnable = new GuideShowRunnable(this);

	PopupWindow popupWindow ;

	public GuidePopupHelper(View view, int type) {
		this.anchor = view;
		this.guideType = type;
	}

	final void showGuide() {
		if (popupWindow != null && popupWindow.isShowing()) {
			return;
		}
		try {
			LayoutInflater inflater = LayoutInflater.from(anchor.getContext());
			RelativeLayout layout = (RelativeLayout) inflater.inflate(2130904749, null);
			ImageView imageView = (ImageView)layout.findViewById(R.id.tipimage);
			// Type 1 sets top and left margins from dimensions, and type 2 sets only the top
			// margin. Any other type keeps the layout's own image and params.
			if (guideType == 1) {
				imageView.setImageResource(2130839978);
				RelativeLayout.LayoutParams liParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
				liParams.topMargin = anchor.getResources().getDimensionPixelSize(2131231832);
				liParams.leftMargin = anchor.getResources().getDimensionPixelSize(2131231831);
				liParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				imageView.setLayoutParams(liParams);
			} else if (guideType == 2) {
				imageView.setImageResource(2130839977);
				RelativeLayout.LayoutParams liParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
				liParams.topMargin = anchor.getResources().getDimensionPixelSize(2131231065);
				liParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				imageView.setLayoutParams(liParams);
			}
			
			layout.setOnClickListener(new GuideClickListener(this));
			// The overlay covers the screen and every tap reaches the layout.
			popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable(
					HexinApplication.getInstance().getResources(), (Bitmap) null));
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setTouchable(true);
			popupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, 0, 0);
			popupWindow.update();
			popupWindow.setOnDismissListener(new GuideDismissListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes false, so isGuideNeeded, and with it scheduleShow, skips this guide type from then
	 * on.
	 */
	final void saveDismissState() {
		String slot ="";
		if (guideType == 1) {
			slot = "sp_key_show_xw_guide";
		} else if (guideType == 2) {
			slot = "sp_key_show_gg_guide";
		}
        SPConfig.saveBooleanSPValue(anchor.getContext(), "_sp_selfstock_xw_tip", slot, false);
		
	}

	private boolean isGuideNeeded() {
		String slot ="";
		if (guideType == 1) {
			slot = "sp_key_show_xw_guide";
		} else if (guideType == 2) {
			slot = "sp_key_show_gg_guide";
		}
		// Defaults to true when nothing is stored, so a type that has not been saved yet is shown.
		boolean isShown = SPConfig.getBooleanSPValue(anchor.getContext(), "_sp_selfstock_xw_tip", slot, true);
		return isShown;
	}

	final void dismissPopup(PopupWindow popup) {
        try {
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
        } catch (Exception e) {}
    }

	public void scheduleShow(){
		// The flag is read only when scheduling, not again when the delayed task runs 1000 ms
		// later.
		if (anchor != null && isGuideNeeded()) {
			anchor.postDelayed(showRunnable, 1000);
		}
	}

	public void cancel() {
		// The delayed show is removed before closing, so a queued guide does not appear after
		// cancel.
		if (showRunnable != null && anchor != null) {
			anchor.removeCallbacks(showRunnable);
		}
		dismissPopup(popupWindow);
	}
}
