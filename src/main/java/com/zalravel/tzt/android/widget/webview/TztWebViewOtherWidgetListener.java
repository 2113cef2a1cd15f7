package com.zalravel.tzt.android.widget.webview;

import java.util.Map;

/**
 * The screen's handling of the other widgets a page asks for (action 10070). Returns true when the
 * screen took the action.
 */
public interface TztWebViewOtherWidgetListener {
	boolean onCpauth(int nCode, String strParams, Map<String, String> params);
}
