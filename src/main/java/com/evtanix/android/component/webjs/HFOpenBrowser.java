/*
 * Opens a URL from a web page in an external app through an ACTION_VIEW intent. The url from the
 * message JSON goes to doJump, which first requires usable SD card storage; without it a
 * single-button tip dialog is shown and nothing opens. A null WebView, event or message, or
 * malformed JSON, stops before any jump.
 */
package com.evtanix.android.component.webjs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.Button;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DialogFactory;
import unnamed.SdcardTipDismissClickListener;

/**
 * 用浏览器打开链接
 *
 */
public class HFOpenBrowser extends BaseJavaScriptInterface{
    
    private static final String JUMP_URL = "url";

    @Override
    public void onEventAction(WebView webView, String event, String message) {
        super.onEventAction(webView, event, message);
        if(webView != null && event != null && message != null){
            Context context = webView.getContext();
            parseDataModel(message, context);
        }
    }

    private void parseDataModel(String message, Context context) {
        try {
            JSONObject json = new JSONObject(message);
            // A missing url key gives an empty string, which is still passed on to doJump.
            String jumpUrl = json.optString(JUMP_URL);
            doJump(jumpUrl, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void doJump(String jumpUrl, Context context) {
        if (!HexinUtils.isCanUseSdcard()) {//当sd卡不可用
            showNeedSdcardDialog(context);
        } else{
            Intent intent = new Intent();       
            intent.setAction("android.intent.action.VIEW");    
            Uri content_url = Uri.parse(jumpUrl);   
            intent.setData(content_url);  
            // When no app handles the URI the exception is only printed and the page gets no
            // callback.
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        
    }
    
    /**
     * A null context shows nothing. The btn_left view is cast to Button and given
     * SdcardTipDismissClickListener, so the dialog from DialogFactory must contain that id.
     */
    private void showNeedSdcardDialog(Context context) {
        if (context != null) {
            String title = context.getResources().getString(R.string.sharelogin_tip);
            String content = context.getResources().getString(R.string.need_sdcard_function);
            String buttonName = context.getResources().getString(R.string.text_ok);
            Dialog dialog = DialogFactory.createSingleButtonDialog(context, title, content, buttonName);
            if (dialog != null) {
                Button okBtn = (Button) dialog.findViewById(R.id.btn_left);
                okBtn.setOnClickListener(new SdcardTipDismissClickListener(this, dialog));
                dialog.show();
            }
        }

    }

}
