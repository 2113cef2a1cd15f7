/*
 * Receives a result string and turns it, with the stored key, into callback JSON via
 * GetUserInfoByRsa.getCallBackData. It then hands that JSON to callBackData for the stored
 * WebView.
 */
package unnamed;

import android.webkit.WebView;

import com.evtanix.android.component.webjs.GetUserInfoByRsa;

import org.json.JSONObject;

public class WebCallbackListener implements ResultMessageReceiver.ResultCallback {
    final GetUserInfoByRsa rsa;
    final String key;
    final WebView webView;

    public WebCallbackListener(GetUserInfoByRsa rsa, String key, WebView webView) {
        this.rsa = rsa;
        this.key = key;
        this.webView = webView;
    }

    @Override
    public void onResult(String result) {
        JSONObject callbackData = this.rsa.getCallBackData(this.key, result);
        this.rsa.callBackData(this.webView, callbackData);
    }
}
