/*
 * Presenter that connects a view to its FullSpeedClient and keeps FullSpeedManager's record of the
 * requested stock current. requestData marks the client's stock as requested and sends the
 * request, unless the view reports one already sent. The two remove methods mark the stock as not
 * requested and remove the request struct for the view's frame id and the client's instance id.
 * removeRequest does so only when a request was sent and then flushes. handleData merges two pairs
 * of price lists into sell and buy ladders and passes them to the view.
 */
package com.evtanix.android.component.fullspeedpankou;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;

public class FullSpeedPresentImpl implements IFullSpeedPresent {
    private IFullSpeedView mFullSpeedView;

    public FullSpeedPresentImpl(IFullSpeedView view) {
        mFullSpeedView = view;
    }

    public IFullSpeedView getFullSpeedView() {
        return mFullSpeedView;
    }

    public void setFullSpeedView(IFullSpeedView mFullSpeedView) {
        this.mFullSpeedView = mFullSpeedView;
    }

    @Override
    public void requestData() {
        // The view's isRequestSent check stops a second request for the same view.
        if(mFullSpeedView != null && !mFullSpeedView.isRequestSent()){
            FullSpeedClient client = mFullSpeedView.getFullSpeedClient();
            if(client != null){
                // The stock is recorded before client.request is called, so the manager already
                // reports it as requested while the request is sent.
                FullSpeedManager.getInstance().setStockInfoAndRequestStatus(
                        client.getStockInfo(), true);
                client.request();
            }
        }
    }

    @Override
    public void justRemoveRequest() {
        if(mFullSpeedView != null){
            int frameId = mFullSpeedView.getTheFrameId();
            FullSpeedClient client = mFullSpeedView.getFullSpeedClient();
            if(client != null){
                FullSpeedManager.getInstance().setStockInfoAndRequestStatus(
                        client.getStockInfo(), false);
                // Removes the struct without checking isRequestSent and without calling
                // requestFlush.
                MiddlewareProxy.removeRequestStruct(frameId, 4016, HexinUtils.getInstanceid(client));
            }
        }
    }

    @Override
    public void removeRequest() {
        if(mFullSpeedView != null){
            int frameId = mFullSpeedView.getTheFrameId();
            FullSpeedClient client = mFullSpeedView.getFullSpeedClient();
            if(client != null && mFullSpeedView.isRequestSent()){
                FullSpeedManager.getInstance().setStockInfoAndRequestStatus(
                        client.getStockInfo(), false);
                MiddlewareProxy.removeRequestStruct(frameId, 4016, HexinUtils.getInstanceid(client));
                // Only removeRequest follows the removal with requestFlush(true).
                MiddlewareProxy.requestFlush(true);
            }
        }
    }

    @Override
    public void handleData(List<BasePankouDataModel> sellList1Prices,
                           List<BasePankouDataModel> buyList1Prices, List<BasePankouDataModel> sellVolList,
                           List<BasePankouDataModel> buyVolList, int exponent, int volumeUnit) {
        // If any list is null the update is dropped, and the view keeps its previous data.
        if (sellList1Prices == null || buyList1Prices == null || sellVolList == null
                || buyVolList == null) {
            return;
        }

        // The first two lists are copied, so the deletions and sorting below act on new lists
        // rather than on the caller's lists.
        ArrayList<BasePankouDataModel> sellList = new ArrayList<BasePankouDataModel>();
        ArrayList<BasePankouDataModel> buyList = new ArrayList<BasePankouDataModel>();

        sellList.addAll(sellList1Prices);
        buyList.addAll(buyList1Prices);

        DataHandleUtils.delInValidData(sellList);
        DataHandleUtils.delInValidData(buyList);

        //先移除 重复部分
        DataHandleUtils.removeWhenPricesEquals(sellList, sellVolList);
        DataHandleUtils.removeWhenPricesEquals(buyList, buyVolList);

        // The second list of each side is appended only after removeWhenPricesEquals has run, then
        // each side is sorted with the same false flag.
        sellList.addAll(sellVolList);
        DataHandleUtils.sort(sellList, false);

        buyList.addAll(buyVolList);
        DataHandleUtils.sort(buyList, false);
        // Both sides are passed together because removeInvalidData takes the sell and buy lists in
        // one call.
        DataHandleUtils.removeInvalidData(sellList, buyList, false);

        // These log the raw first input lists, not the merged results.
        DataHandleUtils.printList("handle data,sell list", sellList1Prices);
        DataHandleUtils.printList("handle data,buy list", buyList1Prices);

        // Both calls use the same exponent and volume unit; only the two flags differ, true,true
        // for sell and false,false for buy.
        DataHandleUtils.processList(sellList, exponent, true, true, volumeUnit);
        DataHandleUtils.processList(buyList, exponent, false, false, volumeUnit);

        if(mFullSpeedView != null){
            mFullSpeedView.updateViewWithNewData(sellList, buyList, false);
        }
    }
}
