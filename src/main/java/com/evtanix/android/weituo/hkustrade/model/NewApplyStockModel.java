/*
 * Drives a subscription flow through four asynchronous HU requests that share one request type and
 * frame id and differ in command and page. Each method fills a parameter map, builds an HURequest
 * and enqueues it. The handler takes the typed body out of a StuffJsonStruct and passes it to the
 * one CommonCallBack held here. Because all four methods report through the same onReceive, a
 * caller running several at once tells the results apart only by their class; the code enforces no
 * order between the calls.
 */
package com.evtanix.android.weituo.hkustrade.model;

import com.evtanix.android.weituo.hkustrade.bean.NewStockApplyResult;
import com.evtanix.android.weituo.hkustrade.bean.NewStockConfirmResult;
import com.evtanix.android.weituo.hkustrade.bean.NewStockRZBLResult;
import com.evtanix.android.weituo.hkustrade.bean.NewStockSGEDResult;
import com.evtanix.middleware.connect.hurequest.HUCallback;
import com.evtanix.middleware.connect.hurequest.HURequest;
import com.evtanix.middleware.connect.hurequest.HURetrofit;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffJsonStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:  新股申购model
 */

public class NewApplyStockModel {
    /**
     * Shared by every request in this class; handlers read the field when the response arrives, so
     * replacing it while a call is in flight sends that call's result to the new callback.
     */
    private CommonCallBack callBack;

    public void setCallBack(CommonCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Description：立即申购  获取孖展比例
     */
    public void getNewStockRZBL(String entitlementID) {
        // REQTYPE L and MMLB 0 are sent by every request here; cmd names the operation, cx_xgrzbl
        // in this case, with the entitlement id as its only argument.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("REQTYPE", "L");
        paramsMap.put("MMLB", "0");
        paramsMap.put("cmd", "cx_xgrzbl");
        paramsMap.put("entitlementID",entitlementID);

        HURequest request = new HURequest.Builder()
                .requestType(1376256)
                .frameId(3055)
                .pageId(22844)
                .paramsMap(paramsMap)
                .build();

        // Nothing here switches threads, so onReceive runs on whatever thread HURetrofit delivers
        // the response on.
        HURetrofit.Companion.getInstance()
                .createCall(request)
                .enqueue(new HUCallback<NewStockRZBLResult>() {
                    @Override
                    public void onResponse(StuffBaseStruct<NewStockRZBLResult> response) {
                        if(response instanceof StuffJsonStruct){
                            // getBody is cast to NewStockRZBLResult; a response of any other
                            // struct type produces no callback, and onFailure is empty, so a
                            // failed call reaches the caller as nothing at all.
                            NewStockRZBLResult result = (NewStockRZBLResult) ((StuffJsonStruct) response).getBody();
                            if (callBack!=null){
                                callBack.onReceive(result);
                            }
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
        });


    }



    /**
     * Description 立即申请  获取可申购额度
     */
    public void getNewStockSGED(String zqdm,String scdm,String entitlementID) {
        // Uses the same page as the ratio query; only cmd cx_sged and the added code, market and
        // entitlement parameters differ.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("REQTYPE", "L");
        paramsMap.put("MMLB", "0");
        paramsMap.put("cmd", "cx_sged");
        paramsMap.put("zqdm",zqdm);         //证券代码
        paramsMap.put("scdm",scdm);         //市场代码
        paramsMap.put("entitlementID",entitlementID);

        HURequest request = new HURequest.Builder()
                .requestType(1376256)
                .frameId(3055)
                .pageId(22844)
                .paramsMap(paramsMap)
                .build();

        HURetrofit.Companion.getInstance()
                .createCall(request)
                .enqueue(new HUCallback<NewStockSGEDResult>() {
                    @Override
                    public void onResponse(StuffBaseStruct<NewStockSGEDResult> response) {
                        if(response instanceof StuffJsonStruct){
                            // A null body is still passed on, so the callback has to accept null.
                            NewStockSGEDResult result = (NewStockSGEDResult) ((StuffJsonStruct) response).getBody();
                            if (callBack!=null){
                                callBack.onReceive(result);
                            }
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
        });


    }


    /**
     * Sends the entered order for confirmation with cmd jh_return on page 22846; the eleven
     * arguments are copied into the map as given, so a null argument becomes a null map value.
     */
    public void confirmSubscription(String stockCode, String scdn, String entrustCount, String rzbl, String entrustPrice,
                                   String stockName, String rgfs, String rzlv, String rgfy, String rgje, String yjkx) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("REQTYPE", "L");
        paramsMap.put("MMLB", "0");
        paramsMap.put("cmd", "jh_return");
        paramsMap.put("ZQDM", stockCode);                   //证券代码
        paramsMap.put("WTJG", entrustPrice);                //委托价格
        paramsMap.put("WTSL", entrustCount);                //委托数量
        paramsMap.put("scdm", scdn);                        //市场代码
        paramsMap.put("zqmc", stockName);                   //证券名称
        // These two values are fixed for this call: czlb is always B and reqtype_jh is always 3,
        // whatever the arguments.
        paramsMap.put("czlb", "B");                         //操作类别
        paramsMap.put("reqtype_jh", "3");
        paramsMap.put("rgfs", rgfs);                        //认购方式
        paramsMap.put("rzbl", rzbl);                        //孖展比例
        paramsMap.put("rzlv", rzlv);                        //融资利率
        paramsMap.put("rgfy", rgfy);                        //认购费用
        paramsMap.put("rgje", rgje);                        //认购金额
        paramsMap.put("yjkx", yjkx);
        HURequest request = new HURequest.Builder()
                .requestType(1376256)
                .frameId(3055)
                .pageId(22846)
                .paramsMap(paramsMap)
                .build();

        HURetrofit.Companion.getInstance()
                .createCall(request)
                .enqueue(new HUCallback<NewStockConfirmResult>() {
                    @Override
                    public void onResponse(StuffBaseStruct<NewStockConfirmResult> response) {
                        if(response instanceof StuffJsonStruct){
                            NewStockConfirmResult result = (NewStockConfirmResult) ((StuffJsonStruct) response).getBody();
                            if (callBack!=null) {
                                callBack.onReceive(result);
                            }
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }


    /**
     * Submits with cmd xgsg on the same page as the confirmation; unlike confirmSubscription it
     * sends no price or name, and it adds the entitlement id and three rzrq values.
     */
    public void submitSubscription(String stockCode, String scdn,String entrustCount,String rzrqBz, String rzrqLx,
                                   String rzrqBlje, String entitlementID) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("REQTYPE", "L");
        paramsMap.put("MMLB", "0");
        paramsMap.put("cmd", "xgsg");
        paramsMap.put("ZQDM", stockCode);                   //证券代码
        paramsMap.put("WTSL", entrustCount);                //委托数量
        paramsMap.put("scdm", scdn);
        paramsMap.put("rzrq_bz", rzrqBz);
        paramsMap.put("rzrq_lx", rzrqLx);
        paramsMap.put("rzrq_blje", rzrqBlje);
        paramsMap.put("entitlementID", entitlementID);
        HURequest request = new HURequest.Builder()
                .requestType(1376256)
                .frameId(3055)
                .pageId(22846)
                .paramsMap(paramsMap)
                .build();

        HURetrofit.Companion.getInstance()
                .createCall(request)
                .enqueue(new HUCallback<NewStockApplyResult>() {
                    @Override
                    public void onResponse(StuffBaseStruct<NewStockApplyResult> response) {
                        if(response instanceof StuffJsonStruct ){
                            // This result reaches the same onReceive as the other three requests,
                            // so the callback can distinguish it only by its NewStockApplyResult
                            // type.
                            NewStockApplyResult result = (NewStockApplyResult) ((StuffJsonStruct) response).getBody();
                            if (callBack!=null) {
                                callBack.onReceive(result);
                            }
                        }
                    }

                    @Override
                    public void onFailure() {

                    }


        });
    }
}
