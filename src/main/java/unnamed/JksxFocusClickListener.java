/*
 * Clears focus from whichever child of the screen's container holds it, then asks the screen to
 * refresh with true. With no focused child, only the refresh runs.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.StockApplyJksx;

public class JksxFocusClickListener implements View.OnClickListener {
	final StockApplyJksx owner;

	public JksxFocusClickListener(StockApplyJksx stockApplyJksx) {
		this.owner=stockApplyJksx;
	}

	@Override
	public void onClick(View v) {
		View focusView = StockApplyJksx.getContainer(owner).getFocusedChild();
		if (focusView != null) {
			focusView.clearFocus();
		}
		StockApplyJksx.requestRefresh(owner, true);
	}
}
