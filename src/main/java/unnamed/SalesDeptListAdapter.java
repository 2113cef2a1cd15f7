/*
 * Backs a list view of sales departments with a list of models, inflating each row as a
 * SalesDepartmentListBaseItem. The constructor and addAll compute selectedPosition by scanning
 * from the first row. getView compares each position against it to mark one row.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtanix.android.weituo.component.SalesDepartmentListBaseItem;
import com.evtanix.android.weituo.component.SalesDepartmentListModel;

import java.util.List;

/**
 * Department list adapter. selectedPosition is the first row whose getApp() is null or whose getApp().getDownloadUrl() is
 * empty, or -1 if no row matches.
 */
public class SalesDeptListAdapter extends BaseAdapter {
	public int selectedPosition = -1;
	Context context;
	private List<SalesDepartmentListModel> departments;
	private LayoutInflater inflater;

	public SalesDeptListAdapter(Context context, List<SalesDepartmentListModel> departments) {
		this.inflater = LayoutInflater.from(context);
		// The caller's list is kept by reference, so addAll and clear change that list too.
		this.departments = departments;
		this.context = context;
		// The scan returns at the first match; for example, rows with URLs "a", "", "" give 1, and
		// an empty list leaves -1.
		for (int i = 0; i < departments.size(); i++) {
			SalesDepartmentListModel model = departments.get(i);
			if (model.getApp() == null || "".equals(model.getApp().getDownloadUrl())) {
				this.selectedPosition = i;
				return;
			}
		}
	}

	@Override
	public int getCount() {
		return this.departments.size();
	}

	@Override
	public Object getItem(int i) {
		return getModel(i);
	}

	public SalesDepartmentListModel getModel(int i) {
		return this.departments.get(i);
	}

	@Override
	public long getItemId(int i) {
		return (long) i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SalesDepartmentListModel model = this.departments.get(position);
		if (convertView == null) {
			// The row layout's root must be a SalesDepartmentListBaseItem because of the cast
			// below. Recycled views are reused as they are and refilled by initData.
			convertView = this.inflater.inflate(R.layout.item_sales_department_list, null);
		}
		((SalesDepartmentListBaseItem) convertView).initData(model, position == this.selectedPosition);
		return convertView;
	}

	/**
	 * New models are appended and the scan restarts from row 0. If no row matches,
	 * selectedPosition keeps its previous value. No notifyDataSetChanged is sent here, unlike in
	 * clear.
	 */
	public synchronized void addAll(List<SalesDepartmentListModel> departments) {
		for (SalesDepartmentListModel model : departments) {
			this.departments.add(model);
		}
		for (int i = 0; i < this.departments.size(); i++) {
			SalesDepartmentListModel model2 = this.departments.get(i);
			if (model2.getApp() == null || "".equals(model2.getApp().getDownloadUrl())) {
				this.selectedPosition = i;
				return;
			}
		}
	}

	/**
	 * Clearing leaves selectedPosition unchanged.
	 */
	public synchronized void clear() {
		this.departments.clear();
		notifyDataSetChanged();
	}
}
