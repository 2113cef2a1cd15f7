/*
 * Handles URL actions raised by an Activity10061's web view. Back either steps the web view back
 * and sets the title to the page being returned to, or finishes the activity when there is no
 * history. Load10060 rebuilds the title bar from the button parameters when b10061SetTitle is on.
 * Load10061 goes to the activity's OnDoLoad10061, and the other hooks only return false.
 */
package unnamed;

import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;

import com.zalravel.tzt.android.app.Activity10061;
import com.zalravel.tzt.android.base.TztResourceInitData;
import com.zalravel.tzt.android.widget.webview.TztWebViewClientUrlDealListener;

import java.util.Map;

public class WebViewUrlDealListener implements TztWebViewClientUrlDealListener{
    final Activity10061 activity;

    public WebViewUrlDealListener(Activity10061 activity) {
        this.activity = activity;
    }

    @Override
    public boolean OnReturenBack(Map<String, String> nAcBtnParam) {
        if (activity.m_vTztWebView.canGoBack()) {
            WebView curWebView = activity.m_vTztWebView.getCurWebView();
            // The history is copied before goBack, so the entry at currentIndex - 1 is the page
            // being returned to. For example, with pages A, B, C and C current at index 2, B at
            // index 1 supplies the title.
            WebBackForwardList history = (curWebView != null && curWebView.canGoBack()) ? curWebView.copyBackForwardList() : null;
            WebHistoryItem previous = history != null ? history.getItemAtIndex(history.getCurrentIndex() - 1) : null;
            activity.m_vTztWebView.goBack();
            // If no previous item was found, the title falls back to the web view wrapper's
            // getTitle().
            activity.SetTitle(previous != null ? previous.getTitle() : activity.m_vTztWebView.getTitle());
        } else {
            activity.finish();
        }
        return false;
    }

    @Override
    public boolean OnActionPageType(int nAcPageType,
                                    String strAction, Map<String, String> nAcBtnParam) {
        return false;
    }

    @Override
    public boolean OnLoadingUrl(String strAction, Map<String, String> nAcBtnParam) {
        return false;
    }

    @Override
    public boolean OnLoad10060(String strAction, Map<String, String> nAcBtnParam) {
        // Init10060Title must run before set10061TitleParam, because it fills the activity's m_s
        // fields that are then passed to the title bar.
        if(TztResourceInitData.getInstance().b10061SetTitle)
        {
            if(activity.m_vTitleBarView!=null)
            {
                activity.Init10060Title(nAcBtnParam);
                activity.m_vTitleBarView.set10061TitleParam(activity, activity.m_sFirstType, activity.m_sFirstAction, activity.m_sfirsttext, activity.m_sCenterTitle, activity.m_sSecondType, activity.m_sSecondAction, activity.m_sSecondtext);
            }
        }
        return false;
    }

    @Override
    public boolean OnFinishCurrentView() {
        return false;
    }

    @Override
    public boolean OnActionCall(String tellfunc, Map<String, String> nAcBtnParam) {
        return false;
    }

    @Override
    public boolean OnActionStock(String sDestStockCode, String sDestStockName) {
        return false;
    }

    @Override
    public boolean OnLoad10061(String strAciton, Map<String, String> nAcBtnParam) {
        return activity.OnDoLoad10061(strAciton, nAcBtnParam);
    }
}
