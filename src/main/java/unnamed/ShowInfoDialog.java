/*
 * Builds a dialog from the title and message given at construction and passes DialogFactory the
 * cancel string and then the positive label, both loaded from string resources each time it runs.
 * btn_left gets the confirm listener and btn_right the close listener, and each receives this
 * runnable together with the dialog, so page and type stay on the runnable.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.component.xtlc.XtlcRg;

/**
 * Runnable that shows a two-button dialog. The type decides the confirm action, as handled in
 * XtlcRgConfirmDialogClickListener.
 */
public class ShowInfoDialog implements Runnable {
	final XtlcRg page;
	final String title;
	final String message;
	final int type;
	
	public ShowInfoDialog(final XtlcRg page,String title,String message,int type) {
		this.page=page;
		this.title=title;
		this.message=message;
		this.type=type;
	}
	
	@Override
	public void run() {
		final String positiveLabel = page.getResources().getString(R.string.weituo_iknow_botton_label);
		final String cancel = page.getResources().getString(R.string.weituo_qwjyten_cancel);
		final Dialog alertDialog = DialogFactory.createTwoButtonDialog(page.getContext(), this.title, this.message, cancel, positiveLabel);
		((Button) alertDialog.findViewById(R.id.btn_left)).setOnClickListener(new XtlcRgConfirmDialogClickListener(this, alertDialog));
		((Button) alertDialog.findViewById(R.id.btn_right)).setOnClickListener(new XtlcRgCloseDialogClickListener(this, alertDialog));
		alertDialog.show();
	}
}
