package com.evtanix.android.supprtthirdqs.commoninterface;

/**
 * Told by JsContract when the weituo login state changes.
 */
public interface WeituoLoginStateChangeListener {

    void onLoginStateChange(boolean isLogin);
}
