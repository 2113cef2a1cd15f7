/*
 * Picks an action from the message's what code: one code passes the message and the current
 * activity to PaySupport, two others show a dialog built from string resources, and the rest go to
 * the default Handler handling.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.view.VideoPlayWebView;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.pay.PaySupport;
import com.evtanix.plat.android.R;
import com.evtanix.util.DialogUtil;

/**
 * The payment handler of a VideoPlayWebView, which its URL handling hands to PaySupport: 8 starts
 * the union payment, 3 tells that the order request failed, 23 that the order failed its check.
 */
public class WebViewHandler extends Handler {

    final VideoPlayWebView webView;

    public WebViewHandler(VideoPlayWebView webView) {
        this.webView = webView;
    }

    @Override
    public void handleMessage(Message msg) {
        // A null message is dropped before the web view's context is read.
        if (msg == null) {
            return;
        }
        Context context = webView.getContext();
        switch (msg.what) {
            case 8: {
                AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
                // Without a UI manager there is no activity to pass, so code 8 does nothing.
                if (uiManager != null) {
                    PaySupport.getInstance().startUnionPay(msg, uiManager.getActivity());
                }
                break;
            }
            case 3:
                // The dialog's title and text come from the web view's context, so its resources
                // must be reachable.
                DialogUtil.showDialog(context, context.getResources().getString(R.string.revise_notice),
                        context.getResources().getString(R.string.order_request_fail));
                break;
            case 23:
                DialogUtil.showDialog(context, context.getResources().getString(R.string.error),
                        context.getResources().getString(R.string.order_auth_error));
                break;
            default:
                // Any other code falls through to the base Handler.
                super.handleMessage(msg);
                break;
        }
    }
}
