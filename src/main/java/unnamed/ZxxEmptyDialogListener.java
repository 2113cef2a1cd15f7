/*
 * Dialog click listener for JDZZXXINAN with an empty onClick; the page it holds is never read.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.qs.xinan.JDZZXXINAN;

public class ZxxEmptyDialogListener implements DialogInterface.OnClickListener{

	final JDZZXXINAN page;

	public ZxxEmptyDialogListener(JDZZXXINAN page) {
		this.page = page;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
