/*
 * A WebChromeClient that calls onRefreshComplete on the held PullToRefreshWebView when loading
 * progress reaches 100; any lower progress value is ignored.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;

public class RefreshOnLoadChromeClient extends WebChromeClient
{
    final PullToRefreshWebView pullView;

    public RefreshOnLoadChromeClient(PullToRefreshWebView view)
    {
        super();
        this.pullView = view;
    }

    @Override
    public void onProgressChanged(WebView view, int progress)
    {
        if (progress == 100)
            this.pullView.onRefreshComplete();
    }
}
