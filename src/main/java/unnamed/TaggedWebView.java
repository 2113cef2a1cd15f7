/*
 * WebView that records the last loaded page URL as its view tag; javascript URLs, matched
 * case-insensitively, and null or empty URLs load without changing the tag.
 */
package unnamed;

import android.content.Context;
import android.webkit.WebView;

import com.zalravel.tzt.android.widget.webview.TztWebView;

public class TaggedWebView extends WebView {
		final TztWebView view;
		public TaggedWebView(TztWebView owner, Context context)
		{
			super(context);
			view = owner;
		}
	@Override
	public void loadUrl(String sUrl) { 
			if (null != sUrl && sUrl.length() > 0 && !sUrl.toLowerCase().startsWith("javascript")) {//忽略js
				setTag(sUrl);
			}
			super.loadUrl(sUrl); 
	}
}
