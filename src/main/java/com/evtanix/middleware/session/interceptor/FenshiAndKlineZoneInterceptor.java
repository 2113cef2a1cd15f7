/*
 * Inspects each outgoing request by its frame id: frames in the fenshi or kline tables have their
 * temporary package id recorded, and weituo frames that wait for an ack get the hd info appended
 * to their text. Any text containing klineperiod= is rebuilt with appendRequest set. The last such
 * text is kept in this instance so a change can be detected on the next call. The request,
 * possibly rebuilt, is returned without calling chain.proceed.
 */
package com.evtanix.middleware.session.interceptor;

import android.text.TextUtils;

import com.evtanix.common.net.protocol.RequestInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.session.PackageIdsManager;

import java.util.Arrays;

/**
 * 分时页面与 K 线页面 拦截器
 * 包括以下三个功能
 *  1. 给 K 线请求设置 appendRequest
 *  2. 记录分时与 K 线请求的 packageId
 *  3. 拼接 hd 数据
 */
public class FenshiAndKlineZoneInterceptor implements Interceptor {
    /**
     * Must stay in ascending order, because intercept looks frame ids up with Arrays.binarySearch
     * and an out-of-order entry could be missed.
     */
    public static final int[] fenshiZone = {2201, 2205, 2210, 2215, 2224, 2233, 2234, 2279, 2287, 2291, 2292, 2323, 2325, 2327, 2329, 2338, 2339, 2340, 2341, 2351,
            2354, 2360, 2363, 2384, 2385, 2410, 2411, 2412, 2413, 2414, 2415, 2416, 4003, 4007, 9001};

    /**
     * Same ascending-order rule as fenshiZone, here for kline frame ids.
     */
    private int[] klineZone = {2216, 2217, 2225, 2226, 2250, 2324, 2326, 2328, 2330, 2342, 2343, 2344, 2345, 2352, 2355, 2386, 2387, 4004, 4008};
    private int fenshiAppendPackid = -1;
    private String fenshiRequestText = "";

    @Override
    public RequestInfo intercept(Chain chain) {
        RequestInfo requestInfo = chain.request();
        // 二分法 查找 frameId
        int fenshiPosition = Arrays.binarySearch(fenshiZone, requestInfo.getFrameId());
        int klinePosition = Arrays.binarySearch(klineZone, requestInfo.getFrameId());
        // Only fenshi frames update the runtime real-data package id; kline frames do not.
        if (fenshiPosition >= 0) {
            MiddlewareProxy.getmRuntimeDataManager().setRealDataFenshiPackageId(requestInfo.getTmpPackageId());
        }

        // 设置 package id
        if (requestInfo.getInstanceId() != -1) {
            // Package ids are stored only for requests with an instance id other than -1 whose
            // frame is in either table.
            if (fenshiPosition >= 0 || klinePosition >= 0) {
                PackageIdsManager.getInstance().addPackageId(requestInfo.getFrameId(), requestInfo.getTmpPackageId(), requestInfo.getInstanceId());
            }
        }

        String requestText = requestInfo.getRequestText();
        if (!TextUtils.isEmpty(requestText)) {
            if (isWeituoRequest(requestInfo.getFrameId())
                    && requestInfo.isNeedWaitAck()) {
                String hdInfo = MiddlewareProxy.getHdInfo();
                if (hdInfo != null && hdInfo.length() > 0) {
                    // Adds a CRLF separator unless the text already ends with one; for "a=1"
                    // lastIndexOf returns -1, which is not 1, so "\r\n" is added before the hd
                    // info.
                    if (requestText.lastIndexOf("\r\n") != requestText.length() - 2) {
                        requestText += "\r\n";
                    }
                    requestText += hdInfo;
                }
            }
            requestInfo = requestInfo.getBuilder()
                    .requestText(requestText)
                    .build();
            // 设置 appendRequest
            if (requestText.indexOf("klineperiod=") >= 0) {
                requestInfo = requestInfo.getBuilder()
                        .appendRequest(true)
                        .build();
                // fenshiRequestText keeps the last kline text across calls, and a different text
                // resets fenshiAppendPackid to -1.
                if (!fenshiRequestText.equals(requestText)) {
                    fenshiRequestText = requestText;
                    fenshiAppendPackid = -1;
                }
            }
        }


        return requestInfo;
    }

    /**
     * True for 2601 to 2699 and 2012 to 2019 except 2016; e.g. 2602 is true, while 2016 and 2600
     * are false.
     */
    private boolean isWeituoRequest(int frameId) {
        return ((frameId >= 2601
                && frameId <= 2699)
                || (frameId >= 2012
                && frameId <= 2019))
                && frameId != 2016;
    }
}
