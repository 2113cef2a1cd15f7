/*
 * The callbacks take no arguments; each one only signals its event.
 */
package com.evtanix.android.component.fenshitab.interfaces;

/**
 * 网页加载进度条显示、隐藏时，触发的回调
 */
public interface OnWebViewLoadProgressListener {

    void notifyShowProgressBar();

    void notifyDismissProgressBar();
}
