/*
 * Error-dialog button for YkManager: a click closes the SafeDialog it was created with and does
 * nothing else.
 */
package unnamed;

import android.view.View;

class YkErrorDialogClickListener implements View.OnClickListener {
	final YkManager manager;
	final SafeDialog dialog;
	YkErrorDialogClickListener(YkManager manager,SafeDialog dialog){
		this.manager = manager;
		this.dialog = dialog;
	}

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
