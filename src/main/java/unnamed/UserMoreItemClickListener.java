/*
 * Item click handler. It starts a BisaiActionRequest on the owning view for its stored index and
 * zjzh prefix, and only then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.moni.WeituoLoginMoniUserMore;

public class UserMoreItemClickListener implements View.OnClickListener {

	public UserMoreItemClickListener(WeituoLoginMoniUserMore owner, int index, String zhanghuId, Dialog dialog) {
		this.owner = owner;
		itemIndex = index;
		zjzhPrefix = zhanghuId;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		owner.new BisaiActionRequest(itemIndex, zjzhPrefix).request();
		dialog.dismiss();
	}

	final WeituoLoginMoniUserMore owner;
	final int itemIndex;
	final String zjzhPrefix;
	final Dialog dialog;

}
