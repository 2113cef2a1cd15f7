/*
 * Builds a one-button dialog from the page's stored title and content with a fixed Chinese label,
 * attaches XtlcKhConfirmClickListener to btn_left with this runnable and the dialog, then shows
 * it. The code field is not read here.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.component.xtlc.XtlcKh;

public class ShowConfirmDialog implements Runnable {
	final XtlcKh page;
	final int code;
	
	public ShowConfirmDialog(final XtlcKh page,int code) {
		this.page=page;
		this.code=code;
	}
	
	@Override
	public void run() {
		final Dialog dialog = DialogFactory.createSingleButtonDialog(this.page.getContext(), XtlcKh.getDialogTitle(this.page), XtlcKh.getDialogContent(this.page), "确定");
		((Button) dialog.findViewById(R.id.btn_left)).setOnClickListener(new XtlcKhConfirmClickListener(this, dialog));
		if(dialog!=null){
			dialog.show();
		}
	}
}
