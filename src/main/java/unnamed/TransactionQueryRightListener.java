/*
 * Dialog button handler that sends a QueryRight request through the middleware, choosing the
 * request by whether the screen's checkbox is checked, and then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqTransaction;
import com.evtanix.middleware.MiddlewareProxy;

public class TransactionQueryRightListener implements
		DialogInterface.OnClickListener {

	final GuoJinRzrqTransaction transaction;
	
	public TransactionQueryRightListener(GuoJinRzrqTransaction transaction) {
		super();
		this.transaction = transaction;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A checked box sends 1983 with an extra reqctrl line; otherwise 1993 is sent without it.
		// Both pass 2604 and the screen's instance id, and the dialog is dismissed either way.
		if(GuoJinRzrqTransaction.getQueryCheckBox(transaction).isChecked()) {
	        MiddlewareProxy.request(2604,1983, GuoJinRzrqTransaction.getInstanceId(this.transaction), "reqctrl=5122\nctrlcount=1\nctrlid_0=387\nctrlvalue_0=flag*QueryRight\n");
        } else {
	        MiddlewareProxy.request(2604,1993, GuoJinRzrqTransaction.getInstanceId(this.transaction), "ctrlcount=1\nctrlid_0=387\nctrlvalue_0=flag*QueryRight\n");
        }
		dialog.dismiss();
	}

}
