/*
 * Dismisses the given dialog on a click, and does nothing when the dialog reference is null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.SdxUserInfoModify;

public class ModifyDialogClickListener implements View.OnClickListener {
	final SdxUserInfoModify modify;
	final Dialog dialog;

	public ModifyDialogClickListener(SdxUserInfoModify sdxUserInfoModify, Dialog dialog) {
		this.modify = sdxUserInfoModify;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (this.dialog != null) {
			this.dialog.dismiss();
		}
	}
}
