package com.evtanix.android.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;

import unnamed.WebViewResetRunnable;

/**
 * 按策略操作网页: shows the page whose url the page is opened with (value type 19) in a Browser
 * of its own. Each return to the foreground posts a reset that loads the page afresh; a load
 * already under way is not started twice.
 */
public class TejiJCALWebView extends LinearLayout implements Component {

	private Browser browser;
	private String url;
	private boolean isLoading = false;

	public TejiJCALWebView(Context context) {
		super(context);
	}

	public TejiJCALWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setOrientation(VERTICAL);
		browser = new Browser(getContext());
		addView(browser, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public static void setLoading(TejiJCALWebView view, boolean loading) {
		view.isLoading = loading;
	}

	public static void loadContent(TejiJCALWebView view) {
		view.loadContent();
	}

	private void loadContent() {
		if (isLoading || browser == null || TextUtils.isEmpty(url)) {
			return;
		}
		isLoading = true;
		browser.loadCustomerUrl(url);
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onForeground() {
		post(new WebViewResetRunnable(this));
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onRemove() {
		if (browser != null) {
			browser.destroy();
			browser = null;
		}
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		if (param != null && param.getValueType() == 19 && param.getValue() instanceof String) {
			url = (String) param.getValue();
		}
	}

	@Override
	public int OnNotifyProcess(String notice) {
		return 0;
	}
}
