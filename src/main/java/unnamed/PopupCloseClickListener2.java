/*
 * Dismisses the owner's popup when its root view is clicked; the popup must already exist.
 */
package unnamed;

import android.view.View;

class PopupCloseClickListener2 implements View.OnClickListener {
	private final KlineUnit owner;

	PopupCloseClickListener2(KlineUnit klineUnit) {
		this.owner = klineUnit;
	}

	@Override
	public void onClick(View v) {
		this.owner.popupWindow.dismiss();
	}
}
