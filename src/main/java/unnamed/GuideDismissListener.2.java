package unnamed;

import android.widget.PopupWindow;

/**
 * Records the guide as seen whenever its popup closes, whatever the cause.
 */
class GuideDismissListener implements PopupWindow.OnDismissListener {
	
	final GuidePopupHelper helper;
	
	
	GuideDismissListener(GuidePopupHelper ll) {
		this.helper = ll;
	}

	@Override
	public void onDismiss() {
		helper.saveDismissState();
	}

}
