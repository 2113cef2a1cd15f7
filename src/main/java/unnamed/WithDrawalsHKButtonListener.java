package unnamed;

import android.view.View;

import com.evtanix.android.weituo.hkstock.WithDrawalsHK;

/**
 * The button of the HK-connect withdrawals page asks for the list again.
 */
public class WithDrawalsHKButtonListener implements View.OnClickListener {

	final WithDrawalsHK page;

	public WithDrawalsHKButtonListener(WithDrawalsHK page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		WithDrawalsHK.triggerRequestList(this.page);
	}
}
