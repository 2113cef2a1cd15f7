package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.xgsgnew.StockApplyJksx;

/**
 * The quantity box of one row of JksxGridAdapter: the typed text is kept in that row's item (even
 * while the row is unchecked), and the submit button is enabled (message 2) or disabled (3) by
 * whether the text is empty, as the row watcher of StockApplyJksx does.
 */
class JksxQuantityTextWatcher implements TextWatcher {
	final JksxGridAdapter adapter;
	final int position;

	JksxQuantityTextWatcher(JksxGridAdapter jksxGridAdapter, int i) {
		adapter = jksxGridAdapter;
		position = i;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String str = s.toString();
		StockApplyJksx.getItems(adapter.owner)[position].quantity = str;
		if (str == null || "".equals(str)) {
			StockApplyJksx.getHandler(adapter.owner).sendEmptyMessage(3);
		} else {
			StockApplyJksx.getHandler(adapter.owner).sendEmptyMessage(2);
		}
	}
}
