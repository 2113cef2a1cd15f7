/*
 * Opens the one-key purchase dialog when the rule's data is valid; otherwise shows a long toast
 * saying the account has no subscription quota.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.evtanix.android.weituo.xgsgnew.XgsgPLNewRule;

public class OneKeyPurchaseClickListener implements View.OnClickListener {

	final XgsgPLNewRule rule;

	public OneKeyPurchaseClickListener(XgsgPLNewRule xgsgPLNewRule) {
		this.rule = xgsgPLNewRule;

	}

	@Override
	public void onClick(View arg0) {

		if (XgsgPLNewRule.isDataValid(this.rule)) {
			this.rule.showOneKeySGDialog();
		} else {
			Toast.makeText(rule.getContext(), "该账户无申购额度", Toast.LENGTH_LONG).show();
		}

	}
}
