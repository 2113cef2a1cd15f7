/*
 * Gives page script three entry points: one posts URLs to a task on the Handler's thread, one
 * optionally transforms outgoing request data, and one passes page content to the owning view's
 * JavaScript callback.
 */
package com.zalravel.tzt.android.widget.webview;

import android.os.Handler;

import com.tztEncrypt;
import com.zalravel.tzt.android.base.TztResourceInitData;

import org.bouncycastle.util.encoders.Base64;

import unnamed.UrlDealTask;

public class TztWebViewJavaScript {
    public TztWebView m_vCurWebView;
    /**
     * Bound to the constructing thread's Looper, so posted URL tasks run there rather than on
     * whatever thread calls onJsOverrideUrlLoading.
     */
    private Handler   handler = new Handler();

    public TztWebViewJavaScript(TztWebView vHeadView) {
        m_vCurWebView = vHeadView;
    }

    //JS回调浏览器url
    public void onJsOverrideUrlLoading(final String url) {
        handler.post(new UrlDealTask(this, url));
    }

    //web数据加密
    public String onWebdataEncrypt(String sHttpData) {
        String sReturn = sHttpData;
        // With the flag off, the input comes back unchanged; otherwise the transformed bytes are
        // Base64 encoded and turned into a String with the platform default charset.
        if (TztResourceInitData.getInstance().isTransferDataEncrypt()) {
        	//加密后再Base64编码
       		byte[] bytes = tztEncrypt.d(sHttpData.getBytes());
       		bytes = Base64.encode(bytes);
       		sReturn = new String(bytes);
        }
        return sReturn;
    }

    public void getContent(String content) {
        if (m_vCurWebView != null) {
            if (m_vCurWebView.getTztWebViewJavaScriptCallBack() != null) {
                m_vCurWebView.getTztWebViewJavaScriptCallBack()
                        .OnCallBack(content);
            }
        }

    }
}
