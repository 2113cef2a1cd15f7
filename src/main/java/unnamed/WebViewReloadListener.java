/*
 * A refresh listener that reloads the page in the wrapped WebView each time a pull-to-refresh
 * fires.
 */
package unnamed;

import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public final class WebViewReloadListener
        implements PullToRefreshBase.OnRefreshListener<WebView>
{
    @Override
    public void onRefresh(PullToRefreshBase<WebView> refreshView)
    {
        refreshView.getRefreshableView().reload();
    }
}
