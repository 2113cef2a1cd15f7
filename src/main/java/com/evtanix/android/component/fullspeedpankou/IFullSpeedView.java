/*
 * Calls a presenter makes on its order-book view: query the request state, get the client and
 * frame id, and push new sell and buy rows.
 */
package com.evtanix.android.component.fullspeedpankou;

import java.util.List;

/**
 * The order-book view a full-speed presenter serves.
 */
public interface IFullSpeedView {

    boolean isRequestSent();

    FullSpeedClient getFullSpeedClient();

    int getTheFrameId();

    void updateViewWithNewData(List<BasePankouDataModel> sellList, List<BasePankouDataModel> buyList, boolean isClear);
}
