/*
 * Builds each cell of the StockApplyJksx grid from one table row. The row's columns become
 * title/value pairs in two side-by-side columns, themed colours are applied, and a quantity field
 * and a checkbox are bound to the screen's items array. A tap on the checkbox area goes to
 * JksxRowToggleListener, which flips the row's selection and the visibility of the quantity input.
 */
package unnamed;

import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.plat.android.R;
import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.widget.AutoFitTextView;
import com.evtanix.android.weituo.component.xgsgnew.StockApplyJksx;

/**
 * 申购列表的单元格适配器
 */
public class JksxGridAdapter extends MTableAdapter {
	final StockApplyJksx owner;
	
	public JksxGridAdapter(StockApplyJksx stockApplyJksx, Context context, int nums) {
		super(context, nums);
		this.owner=stockApplyJksx;
	}
	
	/**
	 * Cells are recycled, so the four pair containers are emptied first. Without that, text views
	 * from earlier bindings would pile up.
	 */
	@Override
	protected void setValue(final ViewHolder holder,
			MTableAdapter.ItemStruct itemType,
			final int position) {
		((ViewGroup) holder.getView(R.id.jksx_grid_item_sub_info_1))
				.removeAllViews();
		((ViewGroup) holder.getView(R.id.jksx_grid_item_sub_value_1))
				.removeAllViews();
		((ViewGroup) holder.getView(R.id.jksx_grid_item_sub_info_2))
				.removeAllViews();
		((ViewGroup) holder.getView(R.id.jksx_grid_item_sub_value_2))
				.removeAllViews();

		// 文字颜色
		int titleColor = ThemeManager.getColor(owner.getContext(),
				R.color.text_dark_color);
		// Titles use the red theme colour, values use the dark text colour and the quantity edit
		// uses the light text colour.
		int titlePinkColor = ThemeManager.getColor(owner.getContext(),
				R.color.new_red);
		int blackColor = ThemeManager.getColor(owner
				.getContext(), R.color.text_light_color);
		int lineColor = ThemeManager.getColor(owner.getContext(),
				R.color.trans_bg_select);
		holder.getConvertView().setBackgroundColor(
				ThemeManager.getColor(owner.getContext(), R.color.gg_bg_color));

		// 分割线颜色设置
		holder.setBackgroundColor(R.id.jksx_grid_item_code_split,
				lineColor);
		holder.setBackgroundColor(R.id.jksx_grid_item_quantity_input_split,
				lineColor);

		// An even column index goes to the left pair of containers and an odd one to the right.
		// For example, five ids put columns 0, 2 and 4 on the left and 1 and 3 on the right.
		for (int i = 0; i < mTable.getTableIds().length; i++) {
			String titleStr = mTable.getHead(mTable.getTableIds()[i]);
			String valueStr = mTable.getData(position,mTable.getTableIds()[i]);

			int j = i % 2;
			if (j == 0) {

				AutoFitTextView titleText = StockApplyJksx.createTextView(owner, context);
				titleText.setText(titleStr);
				titleText.setTextColor(titlePinkColor);
				((ViewGroup) holder
						.getView(R.id.jksx_grid_item_sub_info_1))
						.addView(titleText);

				AutoFitTextView valueText = StockApplyJksx.createTextView(owner, context);
				ViewGroup group = (ViewGroup) holder
						.getView(R.id.jksx_grid_item_sub_value_1);
				valueText.setTextColor(titleColor);
				valueText.setText(valueStr);
				group.addView(valueText);

			} else if (j == 1) {

				AutoFitTextView titleText = StockApplyJksx.createTextView(owner, context);
				titleText.setText(titleStr);
				titleText.setTextColor(titlePinkColor);
				((ViewGroup) holder
						.getView(R.id.jksx_grid_item_sub_info_2))
						.addView(titleText);

				AutoFitTextView valueText = StockApplyJksx.createTextView(owner, context);
				ViewGroup group = (ViewGroup) holder
						.getView(R.id.jksx_grid_item_sub_value_2);
				valueText.setTextColor(titleColor);
				valueText.setText(valueStr);
				group.addView(valueText);
			}
		}

		// 颜色设置
		holder.setTextColor(R.id.jksx_grid_item_quantity_input_hint_item, titleColor);
		EditText editText = holder.getView(R.id.jksx_grid_item_edit_input_quantity);
		editText.setTextColor(blackColor);

		// The watcher left by this cell's previous position, held in the edit's tag, is removed
		// before a new one is added. The catch swallows a tag that is not a TextWatcher.
		try {
			if (editText.getTag() != null) {
				editText.removeTextChangedListener((TextWatcher) editText
						.getTag());
			}
		} catch (Exception e) {
		}

		// 申请数量
		final TextWatcher textWatcher = new JksxQuantityTextWatcher(this, position);
		editText.addTextChangedListener(textWatcher);
		editText.setTag(textWatcher);

		// The stored quantity is a string, written after the watcher is attached so that it passes
		// through that watcher.
		editText.setText(StockApplyJksx.getItems(owner)[position].quantity);
		((LinearLayout) holder
				.getView(R.id.jksx_grid_item_chk_layout))
				.setOnClickListener(new JksxRowToggleListener(this, holder, position));

		// 选中的gridview的checkbox
		CheckBox itemChk = (CheckBox) holder
				.getView(R.id.jksx_grid_item_chk);
		// The checkbox and the visibility of the quantity input both follow the stored selected
		// flag, which must not be null because it is unboxed.
		itemChk.setChecked(StockApplyJksx.getItems(owner)[position].selected);
		((LinearLayout) holder
				.getView(R.id.jksx_grid_item_quantity_input)).setVisibility(StockApplyJksx.getItems(owner)[position].selected.booleanValue() ? View.VISIBLE
				: View.GONE);
	}
}
