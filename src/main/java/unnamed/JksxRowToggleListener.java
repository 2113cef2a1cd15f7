/*
 * Toggles a Jksx grid row's selection when its checkbox area is tapped. It shows or hides the
 * row's quantity input to match and syncs the checkbox.
 */
package unnamed;

import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.plat.android.R;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evtanix.android.weituo.component.xgsgnew.StockApplyJksx;

class JksxRowToggleListener implements View.OnClickListener {
	final JksxGridAdapter adapter;
	final ViewHolder holder;
	final int position;

	JksxRowToggleListener(JksxGridAdapter jksxGridAdapter, ViewHolder holder, int i) {
		adapter = jksxGridAdapter;
		this.holder = holder;
		position = i;
	}

	@Override
	public void onClick(View v) {
		((LinearLayout) holder.getView(R.id.jksx_grid_item_quantity_input)).setVisibility(StockApplyJksx.getItems(adapter.owner)[position].selected.booleanValue() ? View.GONE : View.VISIBLE);

		// The visibility above is decided from the flag before it flips, so a selected row hides
		// its input and an unselected one shows it.
		EditText editText = holder.getView(R.id.jksx_grid_item_edit_input_quantity);
		CheckBox itemChk = (CheckBox) holder.getView(R.id.jksx_grid_item_chk);
		// Deselecting sends message 3 to the screen's handler. Selecting fills the field with the
		// stored quantity, or this row's default from the screen when that is empty, and moves the
		// cursor to the end of the text.
		if (StockApplyJksx.getItems(adapter.owner)[position].selected) {
			StockApplyJksx.getItems(adapter.owner)[position].selected = false;
			StockApplyJksx.getHandler(adapter.owner).sendEmptyMessage(3);
		} else {
			StockApplyJksx.getItems(adapter.owner)[position].selected = true;
			editText.setText(TextUtils.isEmpty(StockApplyJksx.getItems(adapter.owner)[position].quantity) ? StockApplyJksx.getDefaultQuantities(adapter.owner)[position]
					: StockApplyJksx.getItems(adapter.owner)[position].quantity);
			Selection.setSelection(editText.getText(), editText.getText()
					.length());
		}
		itemChk.setChecked(StockApplyJksx.getItems(adapter.owner)[position].selected);
	}
}
