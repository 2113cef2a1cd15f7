package com.evtanix.android.weituo.component;

import com.evtanix.app.event.param.EQParam;

/**
 * Where a page opened from another one goes back to when it is done: a frame id and the param
 * to open it with.
 */
public class DzdmydsParam {

    private int goBackId = -1;
    private EQParam param;

    public DzdmydsParam(int goBackId, EQParam param) {
        this.goBackId = goBackId;
        this.param = param;
    }

    public int getGoBackId() {
        return goBackId;
    }

    public EQParam getParam() {
        return param;
    }
}
