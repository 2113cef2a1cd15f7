/*
 * The clicked view is ignored; only the dialog held from construction is dismissed, and the parent
 * runnable is not read.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭对话框功能按钮
 */
class DialogCloseOnClickListener implements View.OnClickListener {
	
	final XinguShengouTodayMessageDialogRunnable parent;
	final Dialog dialog;

	DialogCloseOnClickListener(XinguShengouTodayMessageDialogRunnable parent2, Dialog dialog){
		this.parent = parent2;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// A null dialog makes the click do nothing.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
