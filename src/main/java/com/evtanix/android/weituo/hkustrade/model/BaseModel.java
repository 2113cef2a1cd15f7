/*
 * Holds the one callback that subclasses such as ApplyStockModel and CCModel call with their
 * parsed replies.
 */
package com.evtanix.android.weituo.hkustrade.model;

public abstract class BaseModel {

    protected ModelCallBack callBack;

    public ModelCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(ModelCallBack callBack) {
        this.callBack = callBack;
    }
}
