/*
 * Recenters the map on a click by animating the map controller to the point returned by the
 * activity's getMyLocation.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.SalesDepartmentListMapActivity;

public class LocateClickListener implements View.OnClickListener {
	final SalesDepartmentListMapActivity activity;

	public LocateClickListener(SalesDepartmentListMapActivity salesDepartmentListMapActivity) {
		this.activity = salesDepartmentListMapActivity;
	}

	@Override
	public void onClick(View v) {
		this.activity.mapView.getController().animateTo(SalesDepartmentListMapActivity.getMyLocation(this.activity));
	}
}
