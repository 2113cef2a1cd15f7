/*
 * Runnable that shows a short toast whose text is a string resource of the page. Toast.makeText
 * needs a thread with a Looper.
 */
package unnamed;

import android.widget.Toast;

import com.evtanix.android.weituo.component.jt.JinTongCXCCPage;

// 弹出Toast消息窗
public class CxccShowToastTask implements Runnable {
	final JinTongCXCCPage page;

	public CxccShowToastTask(JinTongCXCCPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		Toast toast = Toast.makeText(page.getContext(),
				page.getResources().getString(2131167550), Toast.LENGTH_SHORT);
		toast.show();
	}
}
