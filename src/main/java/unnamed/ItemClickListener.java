package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.hkstock.WithDrawalsHK;

/**
 * A tap on a row of the HK-connect withdrawals list asks for that order's withdrawal.
 */
public class ItemClickListener implements AdapterView.OnItemClickListener {

	final WithDrawalsHK page;

	public ItemClickListener(WithDrawalsHK page) {
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.page.requestRowDetail(position);
	}
}
