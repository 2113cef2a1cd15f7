/*
 * Loads the activity's m_sNextStepUrl, which must be non-null, into its web view, closing the
 * current web view first for URLs on the loopback address.
 */
package unnamed;

import com.zalravel.zxsckh.android.app.Activity10061;

public class LoadNextUrlTask implements Runnable {

    final Activity10061 activity;
    public LoadNextUrlTask(Activity10061 owner)
    {
    	activity = owner;
    }

	@Override
	public void run() {
    	if(activity.m_sNextStepUrl.startsWith("http://127.0.0.1"))
     		activity.m_vTztWebView.closeCurrWebView();
    
    	activity.m_vTztWebView.loadUrl(activity.m_sNextStepUrl);
	}  
}
