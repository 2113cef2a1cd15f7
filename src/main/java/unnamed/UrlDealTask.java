/*
 * Runnable that hands a captured URL to the current web view's URL-dealing data; the current web
 * view is read when the task runs, and a null one drops the URL.
 */
package unnamed;

import com.zalravel.tzt.android.widget.webview.TztWebViewJavaScript;

public class UrlDealTask implements Runnable{
        private final String url;
        final TztWebViewJavaScript script;
        public UrlDealTask(TztWebViewJavaScript pOwner, String url)
        {
        	script = pOwner;	
            this.url = url;
        }
        @Override
        public void run() {
        	if(script.m_vCurWebView!= null)
        	{
        		script.m_vCurWebView.getTztWebViewDealUrlData().onWebClientUrlLis(url);
        	}
        }
    }
