/*
 * Protect-password callback for dispatchStep: when a password is set, it is stored as the current
 * user's type 2 value and the flow resumes at step 3 with the same selection and flag, while the
 * other callbacks do nothing.
 */
package unnamed;

import android.content.Context;

import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;

class PasswordKeyCallback implements PasswordStateCallback {

	final BindingAccountManager manager;
	final ArrayList selectedItems;
	final Context context;
	final boolean directOpenChiCang;

	PasswordKeyCallback(BindingAccountManager bindingaccountmanager,
			ArrayList arraylist, Context context, boolean flag) {
		manager = bindingaccountmanager;
		selectedItems = arraylist;
		this.context = context;
		directOpenChiCang = flag;
	}

	@Override
	public void onFinished() {
	}

	@Override
	public void onPasswordSet(String pwd) {
		BindingAccountManager.getInstance().saveValue(
				MiddlewareProxy.getUserId(), pwd, 2);
		manager.dispatchStep(selectedItems, context, 3,
				directOpenChiCang);
	}

	@Override
	public void onSwitchChanged(boolean flag) {
	}
}
