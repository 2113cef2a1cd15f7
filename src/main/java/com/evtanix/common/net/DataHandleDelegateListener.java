package com.evtanix.common.net;

import com.evtanix.middleware.data.StuffBaseStruct;

/**
 * Gets the replies of a NetWorkClientTask it was registered on.
 */
public interface DataHandleDelegateListener {

    void receiveData(StuffBaseStruct data, NetWorkClientTask task);
}
