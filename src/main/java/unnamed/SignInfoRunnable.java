/*
 * Passes the StuffBaseStruct captured at construction to the sign page's handleData, on whichever
 * thread runs it.
 */
package unnamed;

import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.xyqs.xyqsSzLofSign;

public class SignInfoRunnable implements Runnable {
	final xyqsSzLofSign sign;
	final StuffBaseStruct info;
	
	public SignInfoRunnable(final xyqsSzLofSign sign,final StuffBaseStruct info) {
		this.sign=sign;
		this.info=info;
	}

	@Override
	public void run() {
		xyqsSzLofSign.handleData(sign, this.info);
	}
	
}
