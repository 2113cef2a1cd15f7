/*
 * Fetches the new-stock list through HURetrofit and passes the parsed NewStockInfo to the callback
 * inherited from BaseModel. The request carries REQTYPE=L, MMLB=0 and cmd=cx_xginfo to frame 3055,
 * page 22843. Only a JSON struct whose body is a NewStockInfo reaches the callback.
 */
package com.evtanix.android.weituo.hkustrade.model;

import com.evtanix.android.weituo.hkustrade.bean.NewStockInfo;
import com.evtanix.middleware.connect.hurequest.HUCallback;
import com.evtanix.middleware.connect.hurequest.HURequest;
import com.evtanix.middleware.connect.hurequest.HURetrofit;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffJsonStruct;

import java.util.HashMap;
import java.util.Map;

public class ApplyStockModel extends BaseModel{

    public ApplyStockModel(){

    }

    public void getNewStockList(){
        //REQTYPE=L&MMLB=0&cmd=cx_xginfo
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("REQTYPE", "L");
        paramsMap.put("MMLB", "0");
        paramsMap.put("cmd", "cx_xginfo");
        HURequest request = new HURequest.Builder()
                .requestType(1376256)
                .frameId(3055)
                .pageId(22843)
                .paramsMap(paramsMap)
                .build();
        HURetrofit.Companion.getInstance().createCall(request).enqueue(new HUCallback<NewStockInfo>() {
            @Override
            public void onResponse(StuffBaseStruct<NewStockInfo> struct) {
                // Any other struct type, or a body of another type, is dropped without notice.
                if(struct instanceof StuffJsonStruct){
                    StuffJsonStruct structJ = (StuffJsonStruct)struct;
                    Object obj = structJ.getBody();
                    if(obj instanceof NewStockInfo){
                        NewStockInfo info = (NewStockInfo)obj;
                        // The callback is checked when the reply arrives, not when the request was
                        // made.
                        if (callBack != null) {
                            callBack.callBack(info);
                        }
                    }
                }
            }

            // Failures are not reported, so on failure the callback is never called.
            @Override
            public void onFailure() {

            }
        });
    }
}
