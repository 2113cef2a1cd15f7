/*
 * Contract between the order model and its presenter: set the presenter and ids, request data, and
 * detach the presenter with clearData.
 */
package com.evtanix.android.weituo.hkustrade.model;

import com.evtanix.android.weituo.hkustrade.presenter.WeiTuoHkOrderPresenterInterface;

/**
 * Description: 港股订单数据
 */
public interface WeiTuoHKOrderModelInterface {

    void setPresenterInterface(WeiTuoHkOrderPresenterInterface callBackInterface);

    void setRequestParams(int frameid, int pageid);

    void requestData(String... params);

    void clearData();



}
