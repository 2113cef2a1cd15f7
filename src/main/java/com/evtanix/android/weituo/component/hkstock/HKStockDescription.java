/*
 * Shows a fixed description page: once the layout has inflated, it loads an HTML file bundled in
 * the app's assets into the WebView with id content.
 */
package com.evtanix.android.weituo.component.hkstock;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.evtanix.gmg.optimize.R;

public class HKStockDescription extends LinearLayout {

	private WebView mJSWebview = null;
	
	public HKStockDescription(Context context) {
		super(context);
	}

	public HKStockDescription(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		mJSWebview = (WebView) findViewById(R.id.content);
		mJSWebview.loadUrl("file:///android_asset/ggt_description.html");		
	}

}
