/*
 * Sends a detail query through the MiddlewareProxy path and relays the reply to a CommonCallBack.
 * queryRengouDetail registers this object with QueueManagement to get an instance id and sends the
 * request under it. When the middleware calls receive, the struct is posted to the handler from
 * AppUtil, and this object is then removed from the queue.
 */
package com.evtanix.android.weituo.hkustrade.model;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.param.ParamFactory;
import com.evtanix.middleware.param.TextParam;
import com.evtanix.util.AppUtil;
import com.evtanix.util.Log;

/**
 * Description:我的申购
 */

public class MyApplyStockModel implements NetWorkClinet {
    private CommonCallBack callBack;



    /**
     * Returns -1 when QueueManagement reports a full queue; the stack trace is logged and the
     * caller still sends its request with that id.
     */
    public int getInstanceid(NetWorkClinet netWorkClinet){
        int instanceId = -1;
        try {
            instanceId = QueueManagement.getId(netWorkClinet);
        } catch (QueueFullException e) {
            Log.printStackTrace(e);
        }

        return instanceId;
    }
    @Override
    public void receive(final StuffBaseStruct struct) {
        AppUtil.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if(callBack!=null){
                    callBack.onReceive(struct);
                }
            }
        });
        // Removal does not wait for the posted runnable, and it happens even when no callback is
        // set.
        QueueManagement.remove(this);
    }

    @Override
    public void request() {

    }

    /**
     * 认购详情查询
     */
    public void queryRengouDetail(String stockCode, String scdn) {
        TextParam paramFactory = ParamFactory.createParam();
        // The two values go under numeric field ids, and parseString flattens them into the
        // request string.
        paramFactory.put(0x836, stockCode);
        paramFactory.put(0x85F, scdn);
        String param = paramFactory.parseString();
        MiddlewareProxy.request(
                3055,
                22861,
                getInstanceid(this),
                param);
    }

    public void setCallBack(CommonCallBack callBack) {
        this.callBack = callBack;
    }
}
