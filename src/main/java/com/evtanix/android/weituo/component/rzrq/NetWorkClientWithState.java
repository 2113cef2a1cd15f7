package com.evtanix.android.weituo.component.rzrq;

import com.evtanix.android.ui.NetWorkClinet;

/**
 * A network client whose request first checks the login state and tells whether the page may go on.
 */
public interface NetWorkClientWithState extends NetWorkClinet {

    /** Sends the request when the state allows it; true when nothing more needs to be asked. */
    boolean request(String s);
}
