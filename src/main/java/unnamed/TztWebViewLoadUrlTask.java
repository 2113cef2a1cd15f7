/*
 * Delays one WebView load: the web view and url are fixed at construction, and loadUrl is called
 * only when run executes.
 */
package unnamed;

import android.webkit.WebView;

import com.zalravel.tzt.android.widget.webview.TztWebView;

public class TztWebViewLoadUrlTask implements Runnable{
		private final String url;
		private final WebView webView;
		final TztWebView view;
		public TztWebViewLoadUrlTask(TztWebView view, WebView webView, String url){
			this.view = view;
			this.webView = webView;
			this.url = url;
		}
		@Override
		public void run() {
			webView.loadUrl(url);
		}
	}
