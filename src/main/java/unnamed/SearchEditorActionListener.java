/*
 * Runs a sales department search when the editor's done or unspecified IME action fires. It
 * records a behavior event, hides the keyboard and then calls doSearch on the page.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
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
		// The keyboard is hidden before the search starts.
		if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
			// Hiding uses the window token of the middleware's currently focused view, with
			// HIDE_NOT_ALWAYS.
			MiddlewareProxy.saveBehaviorStr("kaihuzhuanhu.search");
			((InputMethodManager) this.page.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					MiddlewareProxy.getHexin().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			SalesDepartmentListPage.doSearch(this.page);
		}
		// Returning false leaves the action unconsumed, so the editor's default handling also
		// runs.
		return false;
	}
}
