package com.evtanix.common.net;

import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.ui.NetWorkClinet;

/**
 * A request that is not a page: it takes an instance id from QueueManagement when made, sends its
 * request in request(), and passes every reply to the delegate registered on it.
 */
public class NetWorkClientTask implements NetWorkClinet {

    protected int instanceId = -1;
    protected DataHandleDelegateListener dataHandleDelegate;

    public NetWorkClientTask() {
        try {
            instanceId = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
    }

    public void registerDataHandleDelegate(DataHandleDelegateListener delegate) {
        dataHandleDelegate = delegate;
    }

    @Override
    public void receive(StuffBaseStruct data) {
        DataHandleDelegateListener delegate = dataHandleDelegate;
        if (delegate != null) {
            delegate.receiveData(data, this);
        }
    }

    @Override
    public void request() {
    }

    /**
     * Gives back the instance id and drops the delegate.
     */
    public void remove() {
        QueueManagement.remove(this);
        dataHandleDelegate = null;
    }
}
