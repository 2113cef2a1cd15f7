/*
 * Submits a subscription change in two requests, modify and confirm, and passes each reply to a
 * ModelCallBack. Each request registers this object with QueueManagement for an instance id.
 * receive unregisters it and posts the reply to AppUtil's handler before calling the callback.
 * Both requests build their text with XinguHelper.commonParam from the same thirteen arguments and
 * differ only in page id.
 */
package com.evtanix.android.weituo.hkustrade.model;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.hkustrade.helper.XinguHelper;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.util.AppUtil;
import com.evtanix.util.Log;

public class ModifySubmitModel implements NetWorkClinet{
    /**
     * Set through setCallBack; when null, replies are dropped.
     */
    private ModelCallBack callBack;

    public ModifySubmitModel() {

    }

    /**
     * Returns -1 when the queue is full; the request is still sent with that id.
     */
    public int getInstanceid(NetWorkClinet paramNetWorkClinet) {
        int i = -1;
        try {
            i = QueueManagement.getId(paramNetWorkClinet);
            return i;
        } catch (QueueFullException localQueueFullException) {
            Log.printStackTrace(localQueueFullException);
        }
        return i;
    }

    @Override
    public void receive(final StuffBaseStruct struct) {
        // Unregisters before dispatching, so the next request gets an id again through
        // getInstanceid.
        QueueManagement.remove(this);
        // callBack is read when the runnable runs, not when the reply arrived.
        AppUtil.getHandler().post(new Runnable() {
            public void run() {
                if (callBack != null)
                    callBack.callBack(struct);
            }
        });
    }

    /**
     * Does nothing; requests go through the two subscription methods.
     */
    public void request() {

    }

    public void setCallBack(ModelCallBack callBack) {
        this.callBack = callBack;
    }


    /**
     * Sent to frame 3055, page 22848.
     */
    public void modifySubscription(String digest, String buyAccountid, String actionIn,
                                   String mMIMM_CODE, String mMIMM_NUMBER, String mMIMM_AMOUNT,
                                   String mMIMM_PRICE, String mMIMM_BEGIN_TIME, String mMIMM_END_TIME,
                                   String mMIMM_BALANCE, String mMIMM_QTY, String mMIMM_LOG_ON_NAME,
                                   String mMIMM_LOG_ON_ID_NUM)  {
        String modifySubscriptionStr = XinguHelper.commonParam(digest, buyAccountid, actionIn, mMIMM_CODE,
                mMIMM_NUMBER, mMIMM_AMOUNT, mMIMM_PRICE, mMIMM_BEGIN_TIME, mMIMM_END_TIME, mMIMM_BALANCE,
                mMIMM_QTY, mMIMM_LOG_ON_NAME, mMIMM_LOG_ON_ID_NUM);
        MiddlewareProxy.request(3055, 22848,
                getInstanceid(this), modifySubscriptionStr);
    }


    public void modifySubscriptionConfirm(String digest, String buyAccountid, String actionIn,
                                          String mMIMM_CODE, String mMIMM_NUMBER, String mMIMM_AMOUNT,
                                          String mMIMM_PRICE, String mMIMM_BEGIN_TIME, String mMIMM_END_TIME,
                                          String mMIMM_BALANCE, String mMIMM_QTY, String mMIMM_LOG_ON_NAME,
                                          String mMIMM_LOG_ON_ID_NUM)  {
        String modifySubscriptionConfirmStr = XinguHelper.commonParam(digest, buyAccountid, actionIn, mMIMM_CODE,
                mMIMM_NUMBER, mMIMM_AMOUNT, mMIMM_PRICE, mMIMM_BEGIN_TIME, mMIMM_END_TIME, mMIMM_BALANCE,
                mMIMM_QTY, mMIMM_LOG_ON_NAME, mMIMM_LOG_ON_ID_NUM);
        // Same parameters as modifySubscription, sent to page 22860 instead.
        MiddlewareProxy.request(3055, 22860,
                getInstanceid(this), modifySubscriptionConfirmStr);
    }
}
