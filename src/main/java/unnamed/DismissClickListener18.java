/*
 * Click handler that dismisses the dialog supplied at construction; the page is kept with it, and
 * a null dialog would throw on click.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.xtlc.XtlcRg;

public class DismissClickListener18 implements View.OnClickListener {
	final XtlcRg page;
	final Dialog dialog;
	
	public DismissClickListener18(final XtlcRg page,final Dialog dialog) {
		this.page=page;
		this.dialog=dialog;
	}
	@Override
	public void onClick(final View v) {
		dialog.dismiss();
	}
}
