/*
 * Runnable that asks MiddlewareProxy for the user-center URL for a UserInfoWebView's context,
 * stores it on the view, and loads it.
 */
package unnamed;

import com.evtanix.android.component.UserInfoWebView;
import com.evtanix.middleware.MiddlewareProxy;

public class UserInfoWebViewLoadTask implements Runnable {
	final UserInfoWebView webView;

	public UserInfoWebViewLoadTask(UserInfoWebView webView) {
		this.webView = webView;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// When the inner web view is null, the URL is neither stored nor loaded.
		if (UserInfoWebView.getWebView(webView) != null) {
			UserInfoWebView.setUrl(webView, MiddlewareProxy.getUserCenterUrl(webView.getContext()));
			// Loads the URL read back from the view, which is the value stored just above.
			UserInfoWebView.getWebView(webView).loadUrl(UserInfoWebView.getUrl(webView));
		}
	}
}
