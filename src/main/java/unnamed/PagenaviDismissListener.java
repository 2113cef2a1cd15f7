/*
 * Dialog button handler for PagenaviJDZXiNan that only dismisses the dialog; the stored page
 * reference is never used.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.qs.xinan.PagenaviJDZXiNan;

public class PagenaviDismissListener implements DialogInterface.OnClickListener{

	final PagenaviJDZXiNan page;

	public PagenaviDismissListener(PagenaviJDZXiNan page) {
		this.page = page;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
