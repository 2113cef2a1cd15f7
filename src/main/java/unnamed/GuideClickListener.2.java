package unnamed;

import android.view.View;

/**
 * A tap anywhere on the full-screen guide closes it, which then triggers the dismiss listener.
 */
class GuideClickListener implements View.OnClickListener{
	
	final GuidePopupHelper helper;
	
	GuideClickListener(GuidePopupHelper hp) {
		this.helper = hp;
	}

	@Override
	public void onClick(View v) {
		if (helper.popupWindow != null) {
			helper.dismissPopup(helper.popupWindow);
		}
		
	}

}
