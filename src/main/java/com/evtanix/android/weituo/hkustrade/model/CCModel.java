/*
 * Requests the holdings list (REQTYPE=T, MMLB=1, frame 3300, page 22100) through HURetrofit. The
 * returned JSON is parsed with Gson into PersonModel.ChiCangStock and passed to the callback set
 * on BaseModel. Nothing reaches the caller on failure, on empty JSON or on a parse error.
 */
package com.evtanix.android.weituo.hkustrade.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evtanix.middleware.connect.hurequest.HUCallback;
import com.evtanix.middleware.connect.hurequest.HURequest;
import com.evtanix.middleware.connect.hurequest.HURetrofit;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffJsonStruct;

import java.util.HashMap;
import java.util.Map;

/**
 *持仓逻辑
 */
public class CCModel extends BaseModel{

    public CCModel(){

    }

    public void request() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("REQTYPE", "T");
        paramsMap.put("MMLB", "1");
        HURequest request = new HURequest.Builder()
                .requestType(1376256)
                .frameId(3300)
                .pageId(22100)
                .paramsMap(paramsMap)
                .build();
        HURetrofit.Companion.getInstance().createCall(request).enqueue(new HUCallback() {
            @Override
            public void onResponse(StuffBaseStruct struct) {
                // Only JSON structs are handled; other struct types are ignored.
                if (struct instanceof StuffJsonStruct) {
                    StuffJsonStruct infoBean = (StuffJsonStruct) struct;
                    String json = null;
                    try {
                        json = infoBean.getJson();
                        // Empty JSON is skipped. A parse error, or a null callBack, throws inside
                        // the try and is swallowed by the empty catch.
                        if (!TextUtils.isEmpty(json)) {
                            Gson gson = new Gson();
                            PersonModel.ChiCangStock model = gson.fromJson(json, PersonModel.ChiCangStock.class);
                            callBack.callBack(model);
                        }
                    }catch (Exception e){

                    }
                }
            }

            // Failures are not reported, so the callback is never called for them.
            @Override
            public void onFailure() {
            }
        });
    }
}
