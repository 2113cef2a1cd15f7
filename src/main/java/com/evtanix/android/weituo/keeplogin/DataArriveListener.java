package com.evtanix.android.weituo.keeplogin;

/**
 * Told when a keep-login request brings its data back, or fails.
 */
public interface DataArriveListener {

    void onArriveData(String data);

    void onError();
}
