/*
 * Shows a long toast with a fixed Chinese message in the page's context when run; Toast needs a
 * thread with a Looper, usually the UI thread.
 */
package unnamed;

import android.widget.Toast;

import com.evtanix.android.weituo.component.xtlc.XtlcKh;

public class ShowNoDataToast implements Runnable {
	final XtlcKh page;
	
	public ShowNoDataToast(final XtlcKh page) {
		this.page=page;
	}
	
	@Override
	public void run() {
		Toast.makeText(this.page.getContext(), "没有查询到符合条件的数据", Toast.LENGTH_LONG).show();
	}
	
}
