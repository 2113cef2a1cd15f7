/*
 * When the owner's popup closes, a present PanKouHangQingComponent gets onRequestRemove and then
 * onRemove, in that order.
 */
package unnamed;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	private final KlineUnit owner;

	PopupDismissListener(KlineUnit klineUnit) {
		this.owner = klineUnit;
	}

	@Override
	public void onDismiss() {
		if (this.owner.panKouComponent != null) {
			this.owner.panKouComponent.onRequestRemove();
			this.owner.panKouComponent.onRemove();
		}
	}
}
