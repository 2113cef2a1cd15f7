/*
 * Binds each table row to a grid cell for the StockApplyFqsbOrZjbj screen. It copies the row's
 * code, name and holder type into the screen's items array and wires a quantity watcher and a
 * checkbox listener to the row. Cell views are reused across positions, so each bind swaps out the
 * old watcher and restores the stored quantity and checked state. In the screen's Zjbj mode it
 * also changes the hint texts.
 */
package unnamed;

import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.plat.android.R;
import android.content.Context;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.weituo.component.xgsgnew.StockApplyFqsbOrZjbj;

import java.util.List;

/**
 * 申购列表的单元格适配器
 */
public class FqsbGridAdapter extends MTableAdapter {
	final StockApplyFqsbOrZjbj owner;

	public FqsbGridAdapter(StockApplyFqsbOrZjbj stockApplyFqsbOrZjbj,
			Context context, int nums) {
		super(context, nums);
		this.owner=stockApplyFqsbOrZjbj;
	}
	
	@Override
	protected void setValue(final ViewHolder holder,
			MTableAdapter.ItemStruct itemType,
			final int position) {
		List strs = mTable.getRowList(position);

		GridView gridView = holder.getView(R.id.fqsb_grid_item_chk_type);
		gridView.setNumColumns(2);
		gridView.setAdapter(new ArrayAdapter(owner.getContext(),
				R.layout.fqsb_grid_trigger_type_item, strs));

		// The items array is indexed by row position, so it must hold at least as many entries as
		// the table has rows.
		StockApplyFqsbOrZjbj.getItems(owner)[position].code = mTable.getData(position,2102, "");// 代码
		StockApplyFqsbOrZjbj.getItems(owner)[position].name = mTable.getData(position,2103, "");// 名称
		StockApplyFqsbOrZjbj.getItems(owner)[position].holderType = mTable.getData(position,2945, "");// 股东方式

		final ImageView chkHintView = holder
				.getView(R.id.fqsb_item_img_apply_quantity_hint);
		final TextView quantityHintText = holder
				.getView(R.id.fqsb_item_txt_apply_quantity_hint);
		final EditText quantityEdit = holder
				.getView(R.id.fqsb_item_edit_apply_quantity);

		// The watcher from the cell's previous binding is kept in the edit's tag and removed
		// first, so edits are not reported against an old position. The catch swallows a tag of
		// any other type.
		try {
			if (quantityEdit.getTag() != null) {
				quantityEdit.removeTextChangedListener((TextWatcher) quantityEdit
						.getTag());
			}
		} catch (Exception e) {
		}

		// 申请数量
		final TextWatcher textWatcher = new FqsbQuantityTextWatcher(this,
				position, chkHintView, quantityHintText);
		// The new watcher is attached before the stored quantity is written below, so that text
		// passes through it. A stored quantity of 0 shows as an empty field.
		quantityEdit.addTextChangedListener(textWatcher);
		quantityEdit.setTag(textWatcher);
		// 设置每个申请数量值
		quantityEdit.setText(StockApplyFqsbOrZjbj.getItems(owner)[position].quantity == 0 ? "" : String
				.valueOf(StockApplyFqsbOrZjbj.getItems(owner)[position].quantity));

		// 申请数量提示语
		if (StockApplyFqsbOrZjbj.isZjbjMode(owner)) {
			TextView hintTitle = holder
					.getView(R.id.fqsb_grid_item_hint_item);
			hintTitle.setText(owner.getContext().getResources()
					.getString(R.string.khsb_available_zjbj_quantity));
			quantityEdit.setHint(owner.getContext().getResources()
					.getString(R.string.stockapply_zjbj_quantity_input_hint));
		}

		// 选中的gridview的checkbox
		CheckBox itemChk = (CheckBox) holder
				.getView(R.id.fqsb_grid_item_chk);
		// The listener is set before setChecked. When the restored state differs from the recycled
		// checkbox, the listener fires, writes the same value back and sends a handler message.
		itemChk.setOnCheckedChangeListener(new ItemCheckChangeListener(this,
				position, holder));
		boolean checked = StockApplyFqsbOrZjbj.getItems(owner)[position].checked;
		itemChk.setChecked(checked);

	}

}
