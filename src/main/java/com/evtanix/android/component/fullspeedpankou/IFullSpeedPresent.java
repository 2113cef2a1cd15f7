package com.evtanix.android.component.fullspeedpankou;

import java.util.List;

/**
 * 全速版五档 presenter: sends and removes the full-speed request of its view and turns the rows
 * received into the lists the view shows.
 */
public interface IFullSpeedPresent {

    void requestData();

    /**
     * Removes the request without flushing the request queue.
     */
    void justRemoveRequest();

    void removeRequest();

    void handleData(List<BasePankouDataModel> sellList1Prices, List<BasePankouDataModel> buyList1Prices,
                    List<BasePankouDataModel> sellVolList, List<BasePankouDataModel> buyVolList,
                    int exponent, int volumeUnit);
}
