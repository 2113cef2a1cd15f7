/*
 * Tells the page's adapter that its data changed and then sets the page state to 0; both steps are
 * skipped while no adapter exists.
 */
package unnamed;

import com.evtanix.android.weituo.component.xtlc.XtlcKh;

public class RefreshAdapterRunnable implements Runnable {
	final XtlcKh page;
	
	public RefreshAdapterRunnable(final XtlcKh page) {
		this.page=page;
	}
	
	@Override
	public void run() {
		if(XtlcKh.getAdapter(this.page)!=null){
			XtlcKh.getAdapter(this.page).notifyDataSetChanged();
			XtlcKh.setState(this.page,0);
		}
	}
	
}
