/*
 * Watches the quantity field of one row of the FqsbGridAdapter grid. It stores the typed number in
 * the owner's item array and shows a warning when the number exceeds the row's field 2199. It then
 * posts message 2 after a number, or message 3 after clearing, to the owner's handler.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.weituo.component.xgsgnew.StockApplyFqsbOrZjbj;

class FqsbQuantityTextWatcher implements TextWatcher {
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	final int position;
	final ImageView icon;
	final TextView label;
	final FqsbGridAdapter adapter;

	FqsbQuantityTextWatcher(FqsbGridAdapter fqsbGridAdapter, int position, ImageView chkHintView, TextView quantityHintText) {
		adapter = fqsbGridAdapter;
		this.position = position;
		icon = chkHintView;
		label = quantityHintText;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String quantity = s.toString();
		// s.toString() is never null, so only empty text takes the else branch: quantity 0,
		// warning hidden, message 3.
		if (quantity != null && !(("").equals(quantity))) {
			try {
				String appnums = adapter.dataModel.getValueOrDefault(position,2199, "");
				// Text like "1a" throws before this store, so the earlier quantity, warning and
				// screen stay and no message is sent.
				StockApplyFqsbOrZjbj.getItems(adapter.owner)[position].quantity = (int) Integer.parseInt(quantity);
				if (appnums != null) {
					// An empty 2199 value (the "" default) throws here after the quantity is
					// stored, so no message is sent.
					double appNum = Double.parseDouble(appnums);
					// Only strictly greater warns: against 1000, a quantity of 1500 shows the
					// warning but 1000 hides it.
					if (StockApplyFqsbOrZjbj.getItems(adapter.owner)[position].quantity > appNum) {
						setHintVisible(true);
					} else {
						setHintVisible(false);
					}
				}
				StockApplyFqsbOrZjbj.getHandler(adapter.owner).sendEmptyMessage(2);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		} else {
			setHintVisible(false);
			StockApplyFqsbOrZjbj.getItems(adapter.owner)[position].quantity = 0;
			StockApplyFqsbOrZjbj.getHandler(adapter.owner).sendEmptyMessage(3);
		}

	}

	private void setHintVisible(boolean visible) {
		if (visible) {
			icon.setVisibility(View.VISIBLE);
			label.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the space of the icon and label, so the row does not change size.
			icon.setVisibility(View.INVISIBLE);
			label.setVisibility(View.INVISIBLE);
		}

	}
}
