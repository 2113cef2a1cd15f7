/*
 * Runnable that calls refreshView on the stored sign page each time it runs, and does nothing
 * else.
 */
package unnamed;

import com.evtanix.android.weituo.xyqs.xyqsSzLofSign;

public class RefreshSignRunnable implements Runnable {
	final xyqsSzLofSign sign;
	
	public RefreshSignRunnable(final xyqsSzLofSign sign){
		this.sign=sign;
	}
	
	@Override
	public void run() {
		xyqsSzLofSign.refreshView(this.sign);
	}
	
}
