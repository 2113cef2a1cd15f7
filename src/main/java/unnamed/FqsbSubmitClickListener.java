/*
 * Submit button handler that starts the apply on the StockApplyFqsbOrZjbj screen through doApply
 * with true.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.StockApplyFqsbOrZjbj;

public class FqsbSubmitClickListener implements View.OnClickListener {
	final StockApplyFqsbOrZjbj owner;

	public FqsbSubmitClickListener(StockApplyFqsbOrZjbj stockApplyFqsbOrZjbj) {
		this.owner=stockApplyFqsbOrZjbj;
	}

	@Override
	public void onClick(View v) {
		StockApplyFqsbOrZjbj.doApply(owner, true);
	}
}
