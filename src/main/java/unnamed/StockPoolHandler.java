/*
 * Handler for the stock pool web client. Message 1 reloads the page URL and 3 shows a
 * network-error dialog. Message 8 is forwarded to the UI manager, and 13, 14 and 15 show, dismiss
 * and cancel the progress dialog. A single progressDialog field holds state across these messages.
 */
package unnamed;

import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.UserInfo;
import com.evtanix.util.DialogUtil;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.StockPoolWebClinet;
import com.evtanix.middleware.MiddlewareProxy;

public class StockPoolHandler extends Handler
{
    final StockPoolWebClinet webClient;

    /**
     * The one progress dialog this handler tracks.
     */
    private ProgressDialog progressDialog = null;

    public StockPoolHandler(StockPoolWebClinet stockPoolWebClinet)
    {
        webClient = stockPoolWebClinet;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        case 1:
            refreshUrl();
            break;

        case 3:
            showNetReadErrorInfo();
            break;

        case 8:
            explainAction(message);
            break;

        case 13:
            showProgressDialigHandleMessage(message);
            break;

        case 14:
            dismissProgressDialigHandleMessage();
            break;

        case 15:
            cancelProgressDialigHandleMessage();
            break;
        }
    }

    private void showNetReadErrorInfo()
    {
        DialogUtil.showDialog(webClient.getContext(), webClient.getContext().getResources().getString(0x7f070039), webClient.getContext().getResources().getString(
                0x7f07098d));
    }

    private void dismissProgressDialigHandleMessage()
    {
        // Dismisses without firing the cancel listener, and without checking whether the dialog is
        // showing.
        if (StockPoolWebClinet.getHostContext(webClient) != null && progressDialog != null)
        {
            progressDialog.dismiss();
        }
    }

    private void cancelProgressDialigHandleMessage()
    {
        // cancel, unlike dismiss, fires the OnCancelListener, and only a showing dialog is
        // cancelled.
        if (StockPoolWebClinet.getHostContext(webClient) != null && progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.cancel();
        }
    }

    private void showProgressDialigHandleMessage(Message message)
    {
        DialogInterface.OnCancelListener cancelListener = null;
        // While a dialog is showing, nothing changes and the listener in message.obj is ignored.
        if (progressDialog == null || !progressDialog.isShowing())
        {
            // obj must be an OnCancelListener or null, or the cast throws.
            cancelListener = (DialogInterface.OnCancelListener) message.obj;
            Bundle bundledata = message.getData();
            message.getData();
            // Body and title come from the bundle keys "progressDialigBody" and
            // "progressDialigTitle".
            String progressDialigBody = bundledata.getString("progressDialigBody");
            String progressDialigTitle = bundledata.getString("progressDialigTitle");
            // The dialog is indeterminate and cancelable; without a host context none is created.
            if (StockPoolWebClinet.getHostContext(webClient) != null)
                progressDialog = ProgressDialog.show(StockPoolWebClinet.getHostContext(webClient), progressDialigTitle, progressDialigBody, true, true);
        }
        if (cancelListener != null && progressDialog != null)
            progressDialog.setOnCancelListener(cancelListener);
    }

    private void explainAction(Message message)
    {
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        if (uiManager != null)
        {
            // A copy is sent because the looper recycles the original message after handleMessage
            // returns.
            uiManager.getHandler().sendMessage(Message.obtain(message));
        }
    }

    private void refreshUrl()
    {
        String account = "";
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        String mobile = Build.MODEL;

        // A non-temporary user whose non-empty id differs from the client's account returns
        // without reloading. A temporary user's id is used without that check, and with no user
        // the account stays "".
        if (userInfo != null)
        {
            if (!userInfo.isTemporary())
            {
                account = userInfo.getUserId();
                // another account is already shown, keep the page as it is
                if (account != null && !"".equals(account) && !account.equals(StockPoolWebClinet.getAccount(webClient)))
                {
                    return;
                }
            }
            else
            {
                account = userInfo.getUserId();
            }
        }
        // For example, account "abc" on model "X1" gives the resource URL plus
        // "?account=abc&mobile=X1"; neither value is URL-encoded.
        String url = webClient.getResources().getString(0x7f070caa) + "?account=" + account + "&mobile=" + mobile;
        StockPoolWebClinet.setLoaded(webClient, true);
        // History is cleared before and after the load so earlier pages are not left in the back
        // list.
        StockPoolWebClinet.getWebView(webClient).clearHistory();
        StockPoolWebClinet.getWebView(webClient).loadCustomerUrl(url);
        StockPoolWebClinet.getWebView(webClient).clearHistory();
    }
}
