/*
 * Fills the Jiaogedan screen's empty view with a string resource and makes it visible.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqJiaogedan;

public class JiaogedanEmptyRunnable
		implements Runnable {
	final GuoJinRzrqJiaogedan jiaogedan;

	public void run() {
		// 2131167550 equals 0x7f07093e, the id FlowFundsEmptyRunnable shows.
		GuoJinRzrqJiaogedan.getEmptyView(jiaogedan).setText(this.jiaogedan.getResources().getString(2131167550));
		// This only shows the empty view; nothing here hides it again. It touches views, so it
		// must run on the UI thread.
		GuoJinRzrqJiaogedan.getEmptyView(jiaogedan).setVisibility(View.VISIBLE);
	}

	public JiaogedanEmptyRunnable(GuoJinRzrqJiaogedan jiaogedan) {
		this.jiaogedan = jiaogedan;
	}
}
