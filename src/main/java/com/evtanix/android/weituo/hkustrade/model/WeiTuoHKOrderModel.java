/*
 * Fetches order data for a presenter over the HU request channel. setRequestParams fixes the frame
 * and page ids, and requestData builds a parameter map chosen by the frame id, then enqueues the
 * call. The response goes to the presenter set through setPresenterInterface. clearData drops the
 * presenter, so later responses are ignored.
 */
package com.evtanix.android.weituo.hkustrade.model;

import com.evtanix.android.weituo.hkustrade.bean.WTCJStockInfo;
import com.evtanix.android.weituo.hkustrade.presenter.WeiTuoHkOrderPresenterInterface;
import com.evtanix.middleware.connect.hurequest.HUCallback;
import com.evtanix.middleware.connect.hurequest.HURequest;
import com.evtanix.middleware.connect.hurequest.HURetrofit;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffJsonStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 港股交易 的委托订单 -代码
 */
public class WeiTuoHKOrderModel implements WeiTuoHKOrderModelInterface {

    private WeiTuoHkOrderPresenterInterface mWeiTuoHkViewPresenterInterface;
    /**
     * Both start at zero, so calling requestData before setRequestParams sends an empty map with
     * frame and page id zero.
     */
    private int mFrameid, mPageid;
    private String mRequest;
    private int[] mids ;


    public void requestRefresh(String... params) {
          Map<String, String> paramsMap = new HashMap<>();
          // Frames 3717 and 3718 query current data with MMLB 2 and 3; frames 3719 and 3720 use
          // the same MMLB values plus the history flag. Any other frame sends an empty parameter
          // map.
          switch (mFrameid) {
              case 3718:
                  paramsMap.put("REQTYPE", "T");
                  paramsMap.put("MMLB", "3");
                  break;
              case 3720:
                  paramsMap.put("REQTYPE", "T");
                  paramsMap.put("MMLB", "3");
                  paramsMap.put("_his_query", "H");
                  // The date range is sent only when exactly two params are given, the first as
                  // qsrq and the second as zzrq; one or three params send a history query with no
                  // dates.
                  if(params != null && params.length == 2) {
                      paramsMap.put("qsrq", params[0]);
                      paramsMap.put("zzrq", params[1]);
                  }
                  break;
              case 3717:
                  paramsMap.put("REQTYPE", "T");
                  paramsMap.put("MMLB", "2");
                  break;
          case 3719:
              paramsMap.put("REQTYPE", "T");
              paramsMap.put("MMLB", "2");
              paramsMap.put("_his_query", "H");
              if(params != null && params.length == 2) {
                  paramsMap.put("qsrq", params[0]);
                  paramsMap.put("zzrq", params[1]);
              }
              break;
          default:
              break;
        }
          HURequest request = new HURequest.Builder()
                  .paramsMap(paramsMap)
                  .requestType(1376256)
                  .frameId(mFrameid)
                  .pageId(mPageid)
                  .build();
          HURetrofit.Companion.getInstance().createCall(request)
                  .enqueue(new HUCallback<WTCJStockInfo>() {
                      @Override
                      public void onResponse(StuffBaseStruct<WTCJStockInfo> response) {
                          // the presenter may have been cleared before the response arrived
                          if (mWeiTuoHkViewPresenterInterface == null) {
                              return;
                          }
                          // callBackDataReceive runs before the body is checked, so it fires for
                          // every response while a presenter is set, even one with no usable body.
                          mWeiTuoHkViewPresenterInterface.callBackDataReceive();
                          if (response instanceof StuffJsonStruct) {
                              StuffJsonStruct<WTCJStockInfo> jsonStruct = (StuffJsonStruct) response;
                              if (jsonStruct.getBody() != null) {
                                  WTCJStockInfo wtcjStockInfo = jsonStruct.getBody();
                                  // An empty table body shows the toast instead of delivering
                                  // data, so callBackData only receives a non-empty table.
                                  if (wtcjStockInfo.getTabledata().getBody().size() == 0) {
                                      mWeiTuoHkViewPresenterInterface.callBackDataToast();
                                  } else {
                                      mWeiTuoHkViewPresenterInterface.callBackData(wtcjStockInfo);
                                  }
                              }
                          }
                      }


                      @Override
                      public void onFailure() {
                          // On failure the presenter gets only callBackDataReceive, the same
                          // signal that starts a successful response.
                          if (mWeiTuoHkViewPresenterInterface != null) {
                              mWeiTuoHkViewPresenterInterface.callBackDataReceive();
                          }
                      }
                  });
      }


    @Override
    public void setPresenterInterface(WeiTuoHkOrderPresenterInterface weiTuoHkViewPresenterInterface) {
        mWeiTuoHkViewPresenterInterface = weiTuoHkViewPresenterInterface;
    }

    @Override
    public void setRequestParams(int frameid, int pageid) {
        this.mFrameid = frameid;
        this.mPageid = pageid;
    }

    @Override
    public void requestData(String... params) {
        requestRefresh(params);
    }

    @Override
    public void clearData() {
        // After this, later responses and failures see null and return without touching the
        // presenter.
        mWeiTuoHkViewPresenterInterface = null;
    }


}
