package com.evtanix.android.component.fullspeedpankou;

import java.util.List;

/**
 * Told by FullSpeedClient of each full-speed reply: the sell rows and the buy rows in the order
 * the server sent them.
 */
public interface FullSpeedDataReceiver {

    void onReceiveData(List<BasePankouDataModel> sellList, List<BasePankouDataModel> buyList);
}
