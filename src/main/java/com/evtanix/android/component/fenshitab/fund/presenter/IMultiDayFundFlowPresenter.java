/*
 * Contract the component uses to pass on stock parameters and data requests.
 */
package com.evtanix.android.component.fenshitab.fund.presenter;

import com.evtanix.app.event.param.EQParam;

public interface IMultiDayFundFlowPresenter {
    void parseRunTime(EQParam eqParam);

    void request();
}
