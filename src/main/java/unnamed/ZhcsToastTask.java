/*
 * Runnable that shows a short toast saying there is no combination-dismantle information. It must
 * run on a thread with a Looper.
 */
package unnamed;

import android.widget.Toast;

import com.evtanix.android.weituo.component.jt.JinTongZHCSPage;

// 弹出Toast消息窗
public class ZhcsToastTask implements Runnable {
	final JinTongZHCSPage page;

	public ZhcsToastTask(JinTongZHCSPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		Toast toast = Toast.makeText(page.getContext(), "没有组合拆散信息", Toast.LENGTH_SHORT);
		toast.show();
	}
}
