/*
 * Posted to the main looper by NodeDataLoadTask; its only effect is to set the needDownload flag
 * on that task's owner.
 */
package unnamed;

import com.evtanix.android.component.firstpage.qs.EntryListQs;

/**
 * 页面刷新任务
 *
 */
class PageRefreshTask implements Runnable {

	final /*synthetic*/ NodeDataLoadTask parent;

	PageRefreshTask(NodeDataLoadTask parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		EntryListQs.setNeedDownload(parent.owner, true);
	}
}
