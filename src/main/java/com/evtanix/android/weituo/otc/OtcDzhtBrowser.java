/*
 * A browser view for OTC electronic contracts that sends URLs ending in a configured suffix to
 * HxURLIntent.handlePDF, with a tips string as the dialog title. Every other URL is loaded in the
 * view itself. A null URL is only logged.
 */
package com.evtanix.android.weituo.otc;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.component.Browser;
import com.evtanix.middleware.HxURLIntent;

import unnamed.LogUtils;

/**
 * otc 电子合同 专用浏览器
 */
public class OtcDzhtBrowser extends Browser {

	/**
	 * pdfSuffix 用于对跳转url结尾进行判断，符合条件则按pdf处理
	 */
	private String pdfSuffix = getResources().getString(
			R.string.otcpdf_url_suffix);
	/**
	 * 用于处理pdf链接
	 */
	private HxURLIntent urlIntent;

	public OtcDzhtBrowser(Context context) {
		super(context);
	}

	public OtcDzhtBrowser(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OtcDzhtBrowser(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * urlIntent is created here only when the view is inflated from XML.
	 */
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// Prepares the handler for PDF links.
		urlIntent = new HxURLIntent();
	}

	@Override
	public void loadCustomerUrl(String url) {
		LogUtils.logError("OtcDzhtBrowser", "loadCustomerUrl url##" + url);
		if (url != null) {
			if (isPdfUrl(url)) {
				String dlgTitle = getResources().getString(R.string.tips);
				// Views built in code never reach onFinishInflate, so the handler is created here
				// on first use.
				if (urlIntent == null) {
					urlIntent = new HxURLIntent();
				}
				urlIntent.handlePDF(url, dlgTitle);
			} else {
				this.loadUrl(url);
			}
		}
	}

	private boolean isPdfUrl(String url) {

		// A case-sensitive suffix match, so a URL is treated as a PDF only if it ends exactly with
		// the resource string.
		return url.endsWith(pdfSuffix);
	}
}
