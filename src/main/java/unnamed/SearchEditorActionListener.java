package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.evtanix.android.weituo.component.SalesDepartmentListPage;
import com.evtanix.middleware.MiddlewareProxy;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final SalesDepartmentListPage page;

	public SearchEditorActionListener(SalesDepartmentListPage salesDepartmentListPage) {
		this.page = salesDepartmentListPage;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
		// 6 is IME_ACTION_DONE and 0 is IME_ACTION_UNSPECIFIED. The keyboard is hidden before the
		// search starts.
		if (actionId == 6 || actionId == 0) {
			MiddlewareProxy.saveBehaviorStr("kaihuzhuanhu.search");
			((InputMethodManager) this.page.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					MiddlewareProxy.getHexin().getCurrentFocus().getWindowToken(), 2);
			SalesDepartmentListPage.doSearch(this.page);
		}
		// Returning false lets the editor still apply its default handling of the action.
		return false;
	}
}
