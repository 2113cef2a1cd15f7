package com.evtanix.android.ui;

import com.evtanix.middleware.data.StuffBaseStruct;

/**
 * A part that asks the server for data and receives the answer.
 */
public interface NetWorkClinet {

    /** Sends the part's request. */
    void request();

    /** The server's answer to a request of this part. */
    void receive(StuffBaseStruct struct);
}
