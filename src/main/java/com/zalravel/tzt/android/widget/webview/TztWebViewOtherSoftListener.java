package com.zalravel.tzt.android.widget.webview;

/**
 * Set on a TztWebView by screens that hand pages over to other software; the view only keeps it.
 */
public interface TztWebViewOtherSoftListener {
}
