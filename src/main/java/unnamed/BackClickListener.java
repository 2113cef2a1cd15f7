/*
 * Closes the map activity when a view is clicked, by calling finish on the activity the listener
 * was built with.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.SalesDepartmentListMapActivity;

public class BackClickListener implements View.OnClickListener {
	final SalesDepartmentListMapActivity activity;

	public BackClickListener(SalesDepartmentListMapActivity salesDepartmentListMapActivity) {
		this.activity = salesDepartmentListMapActivity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
