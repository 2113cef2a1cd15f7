package com.evtanix.android.weituo.component.xsb;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.evtanix.gmg.optimize.R;

/**
 * <br>
 * 新三板 短信通知 <br>
 */


public class XinSBShortmessage extends LinearLayout{
    private WebView mJSWebview = null;
    
    public XinSBShortmessage(Context context) {
        super(context);
    }
    
    public XinSBShortmessage(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This R comes from com.evtanix.gmg.optimize, so its content id must be a WebView in the
        // inflated layout.
        mJSWebview = (WebView) findViewById(R.id.content);
        // The page loads from the bundled asset once, at inflation.
        mJSWebview.loadUrl("file:///android_asset/gfbjzr_js.html");
    }

}
