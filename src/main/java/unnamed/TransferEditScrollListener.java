/*
 * Keeps one stored offset between keyboard show and dismiss. Show computes the offset from the
 * edited field's position against the upper anchor (first three edits) or the lower anchor (fourth
 * and fifth) and scrolls by it; dismiss scrolls back by it. Key codes are ignored.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.SoftKeyboard;
import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionYinHangToYanShengLayout;
import com.evtanix.util.HexinUtils;

public class TransferEditScrollListener implements SoftKeyboard.OnKeyboardListener {

	/**
	 * Starts at 0, so a dismiss before any show scrolls by nothing.
	 */
	private int scrollOffset;
	final StockOptionYinHangToYanShengLayout layout;
	
	public TransferEditScrollListener(StockOptionYinHangToYanShengLayout layout) {
		this.layout = layout;
		scrollOffset = 0;
	}
	
	// Scrolls the layout so the edited field stays visible; an unknown view reuses the last offset.
	@Override
	public void onKeyBoardShow(int keyCode, View v) {
		if (v == StockOptionYinHangToYanShengLayout.getFirstEdit(layout) || v == StockOptionYinHangToYanShengLayout.getSecondEdit(layout) || v == StockOptionYinHangToYanShengLayout.getThirdEdit(layout)) {
			scrollOffset = HexinUtils.getTransferEditLayoutTopPixel(layout.getContext(), v, StockOptionYinHangToYanShengLayout.getUpperScrollAnchor(layout), true);
		} else if (v == StockOptionYinHangToYanShengLayout.getFourthEdit(layout) || v == StockOptionYinHangToYanShengLayout.getFifthEdit(layout)) {
			scrollOffset = HexinUtils.getTransferEditLayoutTopPixel(layout.getContext(), v, StockOptionYinHangToYanShengLayout.getLowerScrollAnchor(layout), true);
		}
		// For example, if the first edit measures 120 pixels, show scrolls by 120 and dismiss by
		// -120. A later show for any other view scrolls by 120 again.
		layout.scrollBy(layout.getLeft(), scrollOffset);
	}

	@Override
	public void onKeyBoardDismiss(int keyCode, View v) {
		layout.scrollBy(layout.getLeft(), -scrollOffset);
	}

}
