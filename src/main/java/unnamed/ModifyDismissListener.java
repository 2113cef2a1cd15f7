/*
 * Resets the user-info modify view when its dialog closes.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.SdxUserInfoModify;

public class ModifyDismissListener implements DialogInterface.OnDismissListener {
	final SdxUserInfoModify modify;

	public ModifyDismissListener(SdxUserInfoModify sdxUserInfoModify) {
		this.modify = sdxUserInfoModify;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		this.modify.initStatus();
		// Disabling after initStatus means the submit button ends up disabled whatever initStatus
		// set.
		SdxUserInfoModify.getSubmitButton(this.modify).setEnabled(false);
	}
}
