/*
 * Builds each cell of the StockApplyZQMX detail grid from one table row. Field 2108 picks between
 * a processing and a complete state label. Every column is laid out as a title/value pair, even
 * columns on the left and odd ones on the right, with values in the black colour.
 */
package unnamed;

import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.plat.android.R;
import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.android.view.widget.AutoFitTextView;
import com.evtanix.android.weituo.component.xgsgnew.StockApplyZQMX;

/**
 * 申购明细列表的单元格适配器
 */
public class ZqmxGridAdapter extends MTableAdapter {
	final StockApplyZQMX owner;
	
	public ZqmxGridAdapter(StockApplyZQMX stockApplyZQMX, Context context, int nums) {
		super(context, nums);
		this.owner=stockApplyZQMX;
	}

	/**
	 * Unlike JksxGridAdapter, this sets no theme colours, quantity field or checkbox. It only
	 * fills the state label and the pairs.
	 */
	@Override
	protected void setValue(ViewHolder holder,
			MTableAdapter.ItemStruct itemType,
			int position) {
		TextView stateText = holder
				.getView(R.id.jksx_grid_item_state);
		String state = mTable.getData(position,2108);
		// A null state leaves the state label showing whatever the recycled cell last held.
		if (state != null) {
			try {
				if (state.contains("")
						|| state.contains("")) {
					stateText.setText(owner.getContext()
							.getResources()
							.getString(R.string.recommend_zqmx_state_processing));
				} else {
					stateText.setText(owner.getContext()
							.getResources()
							.getString(R.string.recommend_zqmx_state_complete));
				}

			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
		}

		((ViewGroup) holder.getView(R.id.jksx_grid_item_sub_info_1))
				.removeAllViews();
		((ViewGroup) holder.getView(R.id.jksx_grid_item_sub_value_1))
				.removeAllViews();
		((ViewGroup) holder.getView(R.id.jksx_grid_item_sub_info_2))
				.removeAllViews();
		((ViewGroup) holder.getView(R.id.jksx_grid_item_sub_value_2))
				.removeAllViews();

		// The containers were emptied just above because cells are reused. For example, three ids
		// put columns 0 and 2 on the left and column 1 on the right.
		for (int i = 0; i < mTable.getTableIds().length; i++) {
			String titleStr = mTable.getHead(mTable.getTableIds()[i]);
			String valueStr = mTable.getData(position,mTable.getTableIds()[i]);

			int j = i % 2;
			if (j == 0) {
				AutoFitTextView titleText = StockApplyZQMX.createTextView(owner,
						context);
				titleText.setText(titleStr);
				((ViewGroup) holder.getView(R.id.jksx_grid_item_sub_info_1)).addView(titleText);
				AutoFitTextView valueText = StockApplyZQMX.createTextView(owner,
						context);
				ViewGroup group = (ViewGroup) holder
						.getView(R.id.jksx_grid_item_sub_value_1);
				// Only the values get this colour; titles keep whatever createTextView gives them.
				valueText.setTextColor(owner.getResources().getColor(
						R.color.new_black));
				valueText.setText(valueStr);
				group.addView(valueText);
			} else if (j == 1) {
				AutoFitTextView titleText = StockApplyZQMX.createTextView(owner,
						context);
				titleText.setText(titleStr);
				((ViewGroup) holder
						.getView(R.id.jksx_grid_item_sub_info_2))
						.addView(titleText);
				AutoFitTextView valueText = StockApplyZQMX.createTextView(owner,
						context);
				ViewGroup group = (ViewGroup) holder
						.getView(R.id.jksx_grid_item_sub_value_2);
				valueText.setTextColor(owner.getResources().getColor(
						R.color.new_black));
				valueText.setText(valueStr);
				group.addView(valueText);
			}
		}
	}

}
