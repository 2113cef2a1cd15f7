/*
 * Dialog click listener for JDZKhfwXiNan2 with an empty onClick; the page reference it stores is
 * never read.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.qs.xinan.JDZKhfwXiNan2;

public class JdzHfwDialogListener implements DialogInterface.OnClickListener{
	final JDZKhfwXiNan2 page;

	public JdzHfwDialogListener(JDZKhfwXiNan2 page) {
		this.page = page;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
	}
}
