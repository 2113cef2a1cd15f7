/*
 * Gets the number of refresh times left for the current account through two chained HTTP POSTs on
 * the shared thread pool, and can ask the server to deduct one at the same time. requestLeftTimes
 * and requestLeftTimesAndDecrease store the decrease flag and post an empty request for a server
 * time stamp. The time stamp listener reads the "data" field and hands it to
 * requestWDMMRefreshTimes. That method fills a reused parameter map, signs it with an MD5 token
 * over account and time stamp, picks one of two URLs by the flag and posts again. The second
 * listener reads data.left, reports the count to the single registered IRefreshLeftTimeListener
 * and clears the flag.
 */
package com.evtanix.android.weituo.hkustrade.widget;

import android.text.TextUtils;

import com.evtanix.android.weituo.hkustrade.account.AccountInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.net.http.HttpRequestListenerNew;
import com.evtanix.util.AppUtil;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HttpTools;
import com.evtanix.util.JSONTools;
import com.evtanix.util.Log;
import com.evtanix.util.MD5Util;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class HkUsStockWDMMNetClient {

    /**
     * Only one listener is held, and addRefreshLeftTimeListener replaces it; while it is null,
     * results are still parsed but nobody is told.
     */
    private IRefreshLeftTimeListener mRefreshLeftTimeListener;

    /**
     * Chosen in requestWDMMRefreshTimes and read later by the pool runnable that posts the
     * request.
     */
    private String mTimesUrl = "";

    /**
     * 港美股刷新秒秒是否扣除,false代表不扣除
     */
    private boolean mNeedDecrease = false;


    /**
     * One map is reused for every request; the name key is removed on plain queries so a value
     * from an earlier decrease request is not sent again.
     */
    private Map<String, String> mRefreshTimesParamMap = new HashMap<String, String>();

    private final String KEY_REQ_ACCOUNT = "account";

    private final String KEY_REQ_NAME = "name";
    private final String KEY_COMPANY_CODE = "companyCode";
    private final String KEY_REQ_QSTYPE = "qsType";
    private final String KEY_REQ_TYPE = "type";
    private final String KEY_REQ_MD5TOKEN = "md5token";
    private final String KEY_REQ_TOKENTIME = "tokenTime";


    /**
     * Fixed suffix appended to the signature input in getMD5Token.
     */
    private final String KEY_MD5 = "ths";


    /**
     * Last known count, starting at "0"; it is kept when a response has no data.left, so the
     * listener then receives the previous value.
     */
    private String mLeftTimes = "0";


    public void requestLeftTimes() {
        requestTimeStamp(false);
    }

    public void requestLeftTimesAndDecrease() {
        requestTimeStamp(true);
    }

    /**
     * 获取秒秒时间戳
     */
    private void requestTimeStamp(boolean needDecrease) {
        // Written before the async chain starts and read twice later, once to shape the second
        // request and once in the result callback. A second call made before the first result
        // arrives overwrites it.
        mNeedDecrease = needDecrease;
        HexinThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String url = HexinApplication.getHxString(R.string.get_wdmm_time_stamp);
                Map<String, String> postData = new HashMap<String, String>();
                // The body is empty; only the time stamp in the response is used.
                HttpTools.doHttpPost(url, postData, "utf-8", mServerTimeRequestListener);
            }
        });
    }

    HttpRequestListenerNew mServerTimeRequestListener = new HttpRequestListenerNew() {
        String KEY_TIME_STAMP = "data";

        @Override
        public void onTimeout(Object errContent, String tag) {
            if (errContent instanceof String) {
                Log.e(tag, (String) errContent);
            }
        }

        @Override
        public void onSuccess(byte[] responseData, String tag, String errMsg) {
            // The third callback argument is used as the charset name when the bytes are decoded,
            // so an empty one drops the response.
            if (responseData == null || responseData.length <= 0 || TextUtils.isEmpty(errMsg)) {
                return;
            }
            String receiveJsonString = null;
            try {
                receiveJsonString = new String(responseData, errMsg);
            } catch (UnsupportedEncodingException e) {
                Log.printStackTrace(e);
            }
            String time = "";
            try {
                Map<String, String> timeStamp = JSONTools.parseJSONObj(receiveJsonString);
                time = timeStamp.get(KEY_TIME_STAMP);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The chain continues only with a non-empty time stamp; otherwise the listener is
            // never notified for this call.
            if (time != null && time.length() > 0) {
                requestWDMMRefreshTimes(time);
            }
        }

        @Override
        public void onError(Object errContent, String tag) {
            if (errContent instanceof String) {
                Log.e(tag, (String) errContent);
            }

        }

        @Override
        public void onProgress(String tag) {

        }
    };


    /**
     * 拉取秒秒刷新次数数据
     *
     * @param timeStamp
     */
    private void requestWDMMRefreshTimes(String timeStamp) {
        // The first shareholder entry is sent as "name" only on decrease requests.
        String mainCode = MiddlewareProxy.getmRuntimeDataManager().INFO_NAME_OF_SHAREHOLDER[0];
        String accound = AccountInfo.Companion.getInstance().getCurrentName();
        mRefreshTimesParamMap.put(KEY_REQ_ACCOUNT, accound);
        if (mNeedDecrease) {
            mRefreshTimesParamMap.put(KEY_REQ_NAME, mainCode);
        } else {
            mRefreshTimesParamMap.remove(KEY_REQ_NAME);
        }
        mRefreshTimesParamMap.put(KEY_COMPANY_CODE, AppUtil.getContext().getResources().getString(R.string.wd_refresh_qs_code));
        mRefreshTimesParamMap.put(KEY_REQ_TYPE, "0");
        // Example: account "A1" and time stamp "123" hash the string "accountA1tokenTime123ths".
        mRefreshTimesParamMap.put(KEY_REQ_MD5TOKEN, getMD5Token(accound, timeStamp));
        mRefreshTimesParamMap.put(KEY_REQ_TOKENTIME, timeStamp);
        // Decrease and plain queries use the same parameters but go to different URL resources.
        if (mNeedDecrease) {
            mTimesUrl = HexinApplication.getHxString(R.string.hangqing_refresh_times);
        } else {
            mTimesUrl = HexinApplication.getHxString(R.string.get_wdmm_refresh_times);
        }

        HexinThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The shared map itself is posted, so a new request started before this runnable
                // runs changes what is sent.
                HttpTools.doHttpPost(mTimesUrl, mRefreshTimesParamMap, "utf-8", mRefreshTimesListener);
            }
        });
    }

    HttpRequestListenerNew mRefreshTimesListener = new HttpRequestListenerNew() {
        final String KEY_RESP_DATA = "data";

        final String KEY_RESP_LEFT = "left";

        String timesData = null;

        @Override
        public void onTimeout(Object errContent, String tag) {
            if (errContent instanceof String) {
                Log.e(tag, (String) errContent);
            }
        }

        @Override
        public void onSuccess(byte[] responseData, String tag, String errMsg) {
            if (responseData == null || responseData.length <= 0 || TextUtils.isEmpty(errMsg)) {
                return;
            }
            String receiveJsonString = null;
            try {
                receiveJsonString = new String(responseData, errMsg);
            } catch (UnsupportedEncodingException e) {
                Log.printStackTrace(e);
            }
            try {
                Map<String, String> dataMap = JSONTools.parseJSONObj(receiveJsonString);
                // The "data" field is itself a JSON object string, so it is parsed a second time
                // to reach "left".
                timesData = dataMap.get(KEY_RESP_DATA);
                if (timesData != null) {
                    dataMap = JSONTools.parseJSONObj(timesData);
                    String left = dataMap.get(KEY_RESP_LEFT);
                    if (left != null) {
                        mLeftTimes = left;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The listener is called even when parsing failed, with the previous mLeftTimes and
            // the flag as it stands.
            if (mRefreshLeftTimeListener != null) {
                mRefreshLeftTimeListener.notifyRefreshTimesReceive(mLeftTimes, mNeedDecrease);
            }
            // Cleared only after a successful response, so a failed request leaves the flag set
            // until the next call sets it again.
            mNeedDecrease = false;
        }

        @Override
        public void onError(Object errContent, String tag) {
            if (errContent instanceof String) {
                Log.e(tag, (String) errContent);
            }
        }

        @Override
        public void onProgress(String tag) {

        }
    };


    /**
     * Joins key and value pairs in a fixed order (account, then tokenTime) plus the suffix, and
     * returns the upper-case MD5 from MD5Util.
     */
    private String getMD5Token(String accound, String time) {
        String md5string = KEY_REQ_ACCOUNT + accound + KEY_REQ_TOKENTIME + time + KEY_MD5;
        String md5 = MD5Util.encryptUpperCaseMD5("MD5", md5string);
        return md5;
    }

    public void addRefreshLeftTimeListener(IRefreshLeftTimeListener listener) {
        this.mRefreshLeftTimeListener = listener;
    }

}
