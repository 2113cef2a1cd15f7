package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.evtanix.plat.android.HexinApplication;

/**
 * Shows a full-screen guide overlay above an anchor view. Once the overlay is dismissed, that
 * guide type is recorded in shared preferences and is not shown again.
 */
public class GuidePopupHelper {
	
	/**
	 * Types 1 and 2 each choose an image and a preference slot. Any other value shows the layout
	 * without image setup and uses an empty slot name.
	 */
	private int guideType = 1;
	
	private Runnable showRunnable = new GuideShowRunnable(this);
	
	PopupWindow popupWindow ;
	
	private View anchor;
	
	public GuidePopupHelper(View view, int type) {
		this.anchor = view;
		this.guideType = type;
	}
	
	/**
	 * Returns while a popup is already showing, so repeated posts never stack popups.
	 */
	final void showGuide() {
		if (popupWindow != null && popupWindow.isShowing()) {
			return;
		}
		// Any failure (inflation, casts, window attach) is only logged, and the guide does not
		// appear.
		try {
			LayoutInflater inflater = LayoutInflater.from(anchor.getContext());
			RelativeLayout layout = (RelativeLayout) inflater.inflate(2130904749, null);
			ImageView imageView = (ImageView)layout.findViewById(R.id.tipimage);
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
			// -1 is MATCH_PARENT for both sizes, so the overlay covers the screen and every tap
			// reaches the layout.
			popupWindow = new PopupWindow(layout, -1, -1);
			popupWindow.setOutsideTouchable(true);
			// On older Android versions a PopupWindow needs a background to close on outside
			// touches and back presses.
			popupWindow.setBackgroundDrawable(new BitmapDrawable(
					HexinApplication.getInstance().getResources(), (Bitmap) null));
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setTouchable(true);
			popupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, 0, 0);
			popupWindow.update();
			// Every later dismissal, whatever its cause, records the guide as seen.
			popupWindow.setOnDismissListener(new GuideDismissListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores false in this type's slot so later scheduleShow calls skip the guide.
	 */
	final void saveDismissState() {
		String slot ="";
		if (guideType == 1) {
			slot = "sp_key_show_xw_guide";
		} else if (guideType == 2) {
			slot = "sp_key_show_gg_guide";
		}
        SharedPrefsUtil.saveBoolean(anchor.getContext(), "_sp_selfstock_xw_tip", slot, false);
		
	}
	
	private boolean isGuideNeeded() {
		String slot ="";
		if (guideType == 1) {
			slot = "sp_key_show_xw_guide";
		} else if (guideType == 2) {
			slot = "sp_key_show_gg_guide";
		}
		// Defaults to true, so a guide that was never dismissed is still shown.
		boolean isShown = SharedPrefsUtil.getBoolean(anchor.getContext(), "_sp_selfstock_xw_tip", slot, true);
		return isShown;
	}
	
	/**
	 * Accepts null or already-closed popups and swallows exceptions from dismissing.
	 */
	final void dismissPopup(PopupWindow popup) {
        try {
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
        } catch (Exception e) {}
    }

	
	/**
	 * Shows the guide one second later, and only if it has not been dismissed before.
	 */
	public void scheduleShow(){
		if (isGuideNeeded() && anchor != null) {
			anchor.postDelayed(showRunnable, 1000);
		}
	}

	/**
	 * Removes a pending show and closes any visible guide. It may be called when nothing was
	 * scheduled.
	 */
	public void cancel() {
		if (showRunnable != null && anchor != null) {
			anchor.removeCallbacks(showRunnable);
		}
		dismissPopup(popupWindow);
	}

}
