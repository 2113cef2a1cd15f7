package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.SalesDepartmentListPage;

public class SearchFocusChangeListener implements View.OnFocusChangeListener {
	final SalesDepartmentListPage page;

	public SearchFocusChangeListener(SalesDepartmentListPage salesDepartmentListPage) {
		this.page = salesDepartmentListPage;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The clear button shows only while the search box has focus. It is made INVISIBLE, so the
		// button keeps its layout space.
		if (hasFocus) {
			SalesDepartmentListPage.getSearchClearView(this.page).setVisibility(View.VISIBLE);
		} else {
			SalesDepartmentListPage.getSearchClearView(this.page).setVisibility(View.INVISIBLE);
		}
	}
}
