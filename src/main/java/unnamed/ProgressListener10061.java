/*
 * Progress listener driving Activity10061's title-bar spinner: start calls act on the calling
 * thread, while stop calls post StopPageProgressTask or StopProgressTask to the UI thread, which
 * stop the spinner, set the title and call onProgressDone.
 */
package unnamed;

import com.zalravel.tzt.android.widget.webview.TztWebViewProgressListener;
import com.zalravel.zxsckh.android.app.Activity10061;

public class ProgressListener10061 implements TztWebViewProgressListener {
	@Override
	public void StartPageProgress() {
		if(activity.m_vTitleBarView != null)
			activity.m_vTitleBarView.startProgressBar();
	}

	@Override
	public void StartProgress() {
		if(activity.m_vTitleBarView != null)
			activity.m_vTitleBarView.startProgressBar();
	}
	final Activity10061 activity;
	
	public ProgressListener10061(Activity10061 owner)
	{
		activity = owner;
	}
	
	/**
	 * Empty hook that both stop tasks call last.
	 */
	public void onProgressDone()
	{
		;
	}
	
	@Override
	public void StopPageProgress() {
		activity.runOnUiThread(new StopPageProgressTask(this));
	}

	@Override
	public void StopProgress() {
		activity.runOnUiThread(new StopProgressTask(this));
	}
	

}
