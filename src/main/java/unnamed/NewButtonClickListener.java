package unnamed;

import android.view.View;

import com.evtanix.android.weituo.hkstock.WithDrawalsHKNew;

/**
 * The button of the new HK-connect withdrawals page asks for the list again.
 */
public class NewButtonClickListener implements View.OnClickListener {

	final WithDrawalsHKNew page;

	public NewButtonClickListener(WithDrawalsHKNew page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		WithDrawalsHKNew.triggerRequestList(this.page);
	}
}
