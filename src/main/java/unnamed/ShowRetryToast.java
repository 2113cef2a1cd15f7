/*
 * Each run shows a ToastWindow in the page's context, with a message from string resources and
 * 4000 and 1 as its other arguments.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.android.weituo.component.xtlc.XtlcKh;

public class ShowRetryToast implements Runnable {
	final XtlcKh page;
	
	public ShowRetryToast(final XtlcKh page) {
		this.page=page;
	}
	
	@Override
	public void run() {
		ToastWindow.makeToast(this.page.getContext(), this.page.getContext().getResources().getString(R.string.weituo_xypg_info_connect_line_error_notice), 4000, 1).show();
	}
}
