package com.evtanix.common.net;

import com.evtanix.middleware.data.StuffBaseStruct;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A NetWorkClientTask that passes each reply to every delegate registered on it, not only to the
 * last one.
 */
public class NetWorkClientMultiple extends NetWorkClientTask {

    private final CopyOnWriteArrayList<DataHandleDelegateListener> mDelegates =
            new CopyOnWriteArrayList<DataHandleDelegateListener>();

    @Override
    public void registerDataHandleDelegate(DataHandleDelegateListener delegate) {
        if (delegate != null) {
            mDelegates.addIfAbsent(delegate);
        }
    }

    @Override
    public void receive(StuffBaseStruct data) {
        for (DataHandleDelegateListener delegate : mDelegates) {
            delegate.receiveData(data, this);
        }
    }

    @Override
    public void remove() {
        super.remove();
        mDelegates.clear();
    }
}
