/*
 * Dismiss listener for the protect-password dialog that calls onHideThisView on the password view,
 * pairing with the onShowThisView call made right after the dialog is shown.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.pwdseting.BandingProtectPasswordKeyDialogView;

class ProtectDialogDismissListener implements
		android.content.DialogInterface.OnDismissListener {

	final BindingAccountManager manager;
	final BandingProtectPasswordKeyDialogView passwordView;

	ProtectDialogDismissListener(BindingAccountManager bindingaccountmanager,
			BandingProtectPasswordKeyDialogView bandingprotectpasswordkeydialogview) {
		manager = bindingaccountmanager;
		passwordView = bandingprotectpasswordkeydialogview;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		passwordView.onHideThisView();
	}
}
