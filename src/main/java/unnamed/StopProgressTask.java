/*
 * Same steps as StopPageProgressTask but posted by StopProgress; the title is set even without a
 * title bar, so m_vTztWebView must be non-null.
 */
package unnamed;

	class StopProgressTask implements Runnable {
		final ProgressListener10061 owner;
		StopProgressTask(ProgressListener10061 owner)
		{
			this.owner = owner;
		}
		@Override
		public void run() {
			if(owner.activity.m_vTitleBarView != null)
				owner.activity.m_vTitleBarView.stopProgressBar();
			owner.activity.SetTitle(owner.activity.m_vTztWebView.getTitle());
			owner.onProgressDone();
		}
	}
