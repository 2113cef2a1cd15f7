package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.StockApplyJksx;

public class RequestConfirmClickListener implements View.OnClickListener {
	final StockApplyJksx owner;
	final Dialog dialog;

	public RequestConfirmClickListener(StockApplyJksx stockApplyJksx, Dialog dialog) {
		this.owner=stockApplyJksx;
		this.dialog=dialog;
	}

	@Override
	public void onClick(View v) {
		owner.request0(20439, StockApplyJksx.getRequestParams(owner));
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
