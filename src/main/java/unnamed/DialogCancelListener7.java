/*
 * Cancel listener that does nothing when the dialog is cancelled.
 */
package unnamed;

import android.content.DialogInterface;

final class DialogCancelListener7 implements DialogInterface.OnCancelListener {
	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
