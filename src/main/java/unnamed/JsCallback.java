package unnamed;

import com.evtanix.android.weituo.component.BaseWebView;
import com.evtanix.android.weituo.component.xtlc.XtlcRg;

public class JsCallback implements BaseWebView.OnWebViewLoadPageFinishedListner {
	final XtlcRg page;
	final String[] urls;
	
	public JsCallback(final XtlcRg page,final String[] urls) {
		this.page=page;
		this.urls=urls;
	}
	@Override
	public String onLoadJs(final BaseWebView webView) {
		// Passes the first three urls to afterTest, so urls needs at least three entries.
		webView.loadUrl("javascript:afterTest(\"1\", \"" + escapeJs(this.urls[0]) + "\",\"" + escapeJs(this.urls[1]) + "\",\"" + escapeJs(this.urls[2]) + "\");");
		return null;
	}

	// Nothing to do once the page is loaded: the script above is all this page runs.
	@Override
	public void onPageFinished() {
	}

	// Keeps a value inside a double-quoted JavaScript string literal
	private static String escapeJs(final String value) {
		if (value == null) {
			// A null value becomes the text null inside the quotes.
			return "null";
		}
		// Backslashes are escaped first so that the backslashes added for quotes are not doubled.
		return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
	}
}
