/*
 * Serves as the base network client for the subscription components: receive and request do
 * nothing, and getInstanceid looks up this object's queue id.
 */
package com.evtanix.android.weituo.component.xgsgnew;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;

/**
 * Description:申购新股组件处理服务端数据基类
 */
public class BaseNetWorkClient implements NetWorkClinet {


    @Override
    public void receive(StuffBaseStruct info) {

    }

    @Override
    public void request() {

    }

    /**
     * Returns -1 when QueueManagement throws QueueFullException, after printing the stack trace,
     * so callers must treat -1 as no id.
     */
    public int getInstanceid() {
        int instanceid = -1;
        try {
            instanceid = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceid;
    }
}
