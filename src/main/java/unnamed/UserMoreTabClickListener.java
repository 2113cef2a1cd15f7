/*
 * Click handler for one row of the account list. It asks the adapter's view to show a confirmation
 * dialog for the row's zjzh value and passes the position and index unchanged.
 */
package unnamed;

import com.evtanix.android.weituo.model.MoniAccount;
import android.view.View;

import com.evtanix.android.weituo.moni.WeituoLoginMoniUserMore;

public class UserMoreTabClickListener implements View.OnClickListener {

	public UserMoreTabClickListener(WeituoLoginMoniUserMore.MoniListAdapter adapter, MoniAccount item, int position, int index) {
		owner = adapter;
		moniAccount = item;
		itemIndex = position;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		owner.moreView.showConfirmDialog(moniAccount.zjzh, itemIndex, index);
	}

	final int itemIndex;
	final MoniAccount moniAccount;
	final int index;
	final WeituoLoginMoniUserMore.MoniListAdapter owner;

}
