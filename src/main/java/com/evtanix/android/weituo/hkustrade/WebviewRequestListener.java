package com.evtanix.android.weituo.hkustrade;

import android.os.Bundle;

/**
 * Told how a request made for a web page ended: success with its data, error or time-out.
 */
public interface WebviewRequestListener {

    void onSucess(Bundle bundle);

    /**
     * True when the error has been handled and the page need show no error of its own.
     */
    boolean onError();

    void onTimeOut();
}
