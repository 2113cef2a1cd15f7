/*
 * Routes every click to the map activity's handleViewClick together with the clicked view, so one
 * handler can branch on which view was pressed.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.SalesDepartmentListMapActivity;

public class MapClickListener implements View.OnClickListener {
	final SalesDepartmentListMapActivity activity;

	public MapClickListener(SalesDepartmentListMapActivity salesDepartmentListMapActivity) {
		this.activity = salesDepartmentListMapActivity;
	}

	@Override
	public void onClick(View v) {
		SalesDepartmentListMapActivity.handleViewClick(this.activity, v);
	}
}
