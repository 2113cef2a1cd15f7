package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.hkstock.WithDrawalsHKNew;

/**
 * A tap on a row of the new HK-connect withdrawals list asks for that order's withdrawal.
 */
public class NewItemClickListener implements AdapterView.OnItemClickListener {

	final WithDrawalsHKNew page;

	public NewItemClickListener(WithDrawalsHKNew page) {
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.page.requestRowDetail(position);
	}
}
