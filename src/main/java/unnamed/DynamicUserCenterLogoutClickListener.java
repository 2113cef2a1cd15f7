/*
 * Logout confirmation click: clears the stored login account info and the account session,
 * refreshes the center's login display, then closes the dialog.
 */
package unnamed;

import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.DynamicUserCenter;
import com.evtanix.middleware.MiddlewareProxy;

public class DynamicUserCenterLogoutClickListener implements View.OnClickListener {
	final DynamicUserCenter center;
	final Dialog dialog;
	public DynamicUserCenterLogoutClickListener(DynamicUserCenter center, Dialog dialog) {
		this.center = center;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		MiddlewareProxy.getmRuntimeDataManager().getLoginAccountInfo().clear();
		AccountManager.getInstance().clearSession();
		// The refresh comes after both clears, so it reads the logged-out state.
		DynamicUserCenter.refreshLoginState(center);
		dialog.dismiss();
	}
}
