/*
 * Queries a list over the HU request channel and hands the parsed result to the callback inherited
 * from BaseModel. request builds a fixed parameter map and wraps it in an HURequest with fixed
 * request type, frame and page ids. It then enqueues the request, and the response handler parses
 * the returned JSON text with Gson into a NewStockWTResult.
 */
package com.evtanix.android.weituo.hkustrade.model;

import com.google.gson.Gson;
import com.evtanix.android.weituo.hkustrade.bean.ApplyStockInfo;
import com.evtanix.android.weituo.hkustrade.bean.NewStockWTResult;
import com.evtanix.middleware.connect.hurequest.HUCallback;
import com.evtanix.middleware.connect.hurequest.HURequest;
import com.evtanix.middleware.connect.hurequest.HURetrofit;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffJsonStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyApplyListModel extends BaseModel {
    public List<ApplyStockInfo> mListedList = new ArrayList<>();

    public void request() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("REQTYPE", "L");
        paramsMap.put("MMLB", "0");
        paramsMap.put("cmd", "Query_xgwt");

        HURequest request = new HURequest.Builder()
                .requestType(1376256)
                .frameId(3055)
                .pageId(22849)
                .paramsMap(paramsMap)
                .build();

        HURetrofit.Companion.getInstance()
                .createCall(request)
                .enqueue(new HUCallback() {
                    @Override
                    public void onResponse(StuffBaseStruct response) {
                        // Only a StuffJsonStruct carries JSON text here; a response of any other
                        // type is dropped without calling back.
                        if(response instanceof StuffJsonStruct){
                            String json = ((StuffJsonStruct) response).getJson();
                            // Any exception from parsing, or thrown by the callback itself, is
                            // caught here, so the caller receives nothing in that case; onFailure
                            // below also does nothing.
                            try {
                                Gson gson = new Gson();
                                NewStockWTResult result = gson.fromJson(json, NewStockWTResult.class);
                                if (callBack != null) {
                                    callBack.callBack(result);
                                }
                            }catch (Exception e){
                            }
                        }



                    }

                    @Override
                    public void onFailure() {

                    }
        });
    }

}
