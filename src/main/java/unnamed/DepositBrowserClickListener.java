/*
 * Handles a click that retries loading a browser layout. It either re-sends the pending frame
 * request or reloads the web content. Then it hides the error layout and shows the web view
 * layout.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.hkustrade.HkUsDepositBrowserLayout;

public class DepositBrowserClickListener implements View.OnClickListener{

    final
    HkUsDepositBrowserLayout layout;
    
    public DepositBrowserClickListener( HkUsDepositBrowserLayout layout ){
        this.layout = layout;
    }
    
    @Override
    public void onClick(View v) {
    	// 有待发起的frame请求时重新请求，否则重新加载网页
    	if((HkUsDepositBrowserLayout.getEntryNextFrameRequest(layout) != null && 
    			HkUsDepositBrowserLayout.isFrameEntrying(layout)) 
    			|| HkUsDepositBrowserLayout.getEntryNextFrameRequest(layout) instanceof CookieRequestClient){
    		// Reached when a pending request exists while frame entry is in progress, or whenever
    		// the pending request is a CookieRequestClient. A cookie client refreshes its cookie
    		// with true, any other request is sent again, and the header then shows its progress
    		// bar.
    		if(HkUsDepositBrowserLayout.getEntryNextFrameRequest(layout) instanceof CookieRequestClient){
    			((CookieRequestClient)HkUsDepositBrowserLayout.getEntryNextFrameRequest(layout)).refreshCookie(true);
    		}else{
    			HkUsDepositBrowserLayout.getEntryNextFrameRequest(layout).request();
    		}
    		HkUsDepositBrowserLayout.getHeader(layout).showProgressBar();
    	}else{
    		// When no pending request is retried, the web view is cleared and the content web view
    		// is reloaded instead.
    		HkUsDepositBrowserLayout.getWebView(layout).clearView();
    		HkUsDepositBrowserLayout.getContentWebView(layout).reload();
    	}
    	HkUsDepositBrowserLayout.getErrorLayout(layout).setVisibility(View.GONE);
        HkUsDepositBrowserLayout.getWebViewLayout(layout).setVisibility(View.VISIBLE);
    }
    
}
