/*
 * Answers a page's location request with one fix from a Baidu LocationClient. Each event posts a
 * start message to a main-looper handler, which creates the client if needed, starts it, and
 * schedules a 5-second timeout. The location callback removes the pending timeout and reports the
 * result; the timeout reports code -3 instead. Both paths then stop the client, unregister the
 * listener and drop it, so the next request builds a fresh one. Removing the interface stops the
 * client and clears every pending handler message.
 */
package com.evtanix.android.component.webjs;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.plat.android.HexinApplication;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogUtils;

/**
 * 获取经纬度信息
 */

public class GetLocation extends BaseJavaScriptInterface implements BDLocationListener {
    private static final String TAG = "GetLocation";
    private static final String PROD_NAME = "HX_ANDROID";

    /**
     * Message 0 starts the client; any other what value, including 1, is handled as a timeout.
     */
    private static final int HANDLER_START_CLIENT = 0;
    private static final int HANDLER_TIME_OUT = 1;
    private static final int TIME_OUT_MS = 5000;

    private static final String MESSAGE_TIME_OUT_ERROR = "定位超时";
    private static final String MESSAGE_NETWORK_ERROR = "网络异常，定位服务请求未发送";
    private static final String MESSAGE_CRITERIA_ERROR = "无法获取有效定位依据，请检查运营商网络或者wifi网络状态";
    private static final String MESSAGE_OFFLINE_ERROR = "离线定位失败";
    private static final String MESSAGE_SERVER_ERROR = "服务端定位失败，请检查应用获取位置权限";
    private static final String MESSAGE_LOCATION_ERROR = "定位失败";
    private static final String MESSAGE_LOCATION_NULL_ERROR = "位置信息为空";
    private static final String MESSAGE_CLIENT_NULL_ERROR = "定位client为空";

    /**
     * Codes the page can see: 0 for success, -1 for no usable result, -2 for no client, -3 for
     * timeout. Any other value is the SDK's own location type passed through.
     */
    private static final int LOCATION_SUCCESS_CODE = 0;
    private static final int LOCATION_NULL_CODE = -1;
    private static final int CLIENT_NULL_CODE = -2;

    private static final int TIME_OUT_CODE = -3;

    private LocationClient mClient;
    private LocationHandler mLocationHanler;

    @Override
    public void onEventAction(WebView webview, String eventName, String eventContent) {
        super.onEventAction(webview, eventName, eventContent);
        // Created on the first event and reused afterwards; releaseData nulls it, so a later event
        // creates a new one.
        if (mLocationHanler == null) {
            mLocationHanler = new LocationHandler(Looper.getMainLooper());
        }
        // Starting goes through the main-looper handler, so startLocation and the timeout both run
        // on the main thread, whichever thread delivered the event.
        mLocationHanler.sendEmptyMessage(HANDLER_START_CLIENT);
    }

    @Override
    public void onInterfaceRemoved() {
        super.onInterfaceRemoved();
        releaseData();
    }

    private void startLocation() {
        // If the application instance is unavailable, no client is built and the page gets code -2
        // immediately, with no timeout scheduled.
        initLocationClient();
        if (mClient != null) {
            mClient.start();
            // The timeout is scheduled only after start; onReceiveLocation removes it when a
            // result arrives first.
            mLocationHanler.sendEmptyMessageDelayed(HANDLER_TIME_OUT, TIME_OUT_MS);
        } else {
            LocationResult result = new LocationResult(CLIENT_NULL_CODE, MESSAGE_CLIENT_NULL_ERROR);
            onActionCallBack(result.toJson());
        }
    }

    private void initLocationClient() {
        // Configuration and listener registration happen only when the client is created; an
        // existing client is reused as is.
        if (mClient == null) {
            HexinApplication application = HexinApplication.getInstance();
            if (application != null) {
                mClient = new LocationClient(application);
                mClient.registerLocationListener(this);
                initOption(mClient);
            }
        }
    }

    private void initOption(LocationClient client) {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // Requests GPS, bd09ll coordinates and high-accuracy mode, and tags requests with the
        // product name.
        option.setCoorType("bd09ll");
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setProdName(PROD_NAME);
        client.setLocOption(option);
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (mLocationHanler != null) {
            // The timeout is cancelled first so the page does not receive both a location answer
            // and a timeout answer.
            mLocationHanler.removeMessages(HANDLER_TIME_OUT);
        }

        LocationResult result = new LocationResult();
        // Example: type 161 gives status 0 with an empty message, while 63 keeps status 63 with
        // the network message. Coordinates are filled as strings either way. A null location keeps
        // status -1.
        if (bdLocation != null) {
            //获取定位返回的数据
            result.statusCode = bdLocation.getLocType();
            LogUtils.logDebug(TAG, "Received location type:" + result.statusCode);
            //返回经度
            result.longitude = String.valueOf(bdLocation.getLongitude());
            LogUtils.logDebug(TAG, "Received location longtitude:" + result.longitude);
            //返回纬度
            result.latitude = String.valueOf(bdLocation.getLatitude());
            LogUtils.logDebug(TAG, "Received location latitude:" + result.latitude);
            result.applyErrorCode(result.statusCode);
        } else {
            result.errorMessage = MESSAGE_LOCATION_NULL_ERROR;
        }
        onActionCallBack(result.toJson());
        // Stopping after every answer makes each request a single fix.
        stopClient();
    }


    private void stopClient() {
        // Only a started client is stopped and cleared; a client that never started stays in
        // mClient and is reused.
        if (mClient != null && mClient.isStarted()) {
            mClient.stop();
            mClient.unRegisterLocationListener(this);
            mClient = null;
        }
    }

    private void releaseData() {
        stopClient();
        if (mLocationHanler != null) {
            // A null token removes every pending callback and message, including a scheduled
            // timeout.
            mLocationHanler.removeCallbacksAndMessages(null);
            mLocationHanler = null;
        }
    }

    class LocationHandler extends Handler {

        public LocationHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_START_CLIENT:
                    startLocation();
                    break;
                default:
                    // This default branch is what handles HANDLER_TIME_OUT.
                    LocationResult result = new LocationResult(TIME_OUT_CODE, MESSAGE_TIME_OUT_ERROR);
                    onActionCallBack(result.toJson());
                    stopClient();
                    break;
            }
        }
    }

    class LocationResult {
        /**
         * The defaults describe "no usable location" (-1 and empty strings), so the result reports
         * failure unless applyErrorCode resets the code.
         */
        public int statusCode = LOCATION_NULL_CODE;
        public String errorMessage = "";
        public String longitude = "";
        public String latitude = "";

        /**
         * create a default locationResult to init.
         */
        public LocationResult() {

        }

        /**
         * if contruct errorMessage, set the initial data.
         */
        public LocationResult(int code, String message) {
            statusCode = code;
            errorMessage = message;
        }

        /**
         * get error_message depend on error code
         */
        public void applyErrorCode(int code) {
            // Only the five listed codes reset statusCode to 0. Every other code keeps its raw
            // value and gets a message; unlisted codes get the generic failure text.
            switch (code) {
                case 61:
                case 65:
                case 66:
                case 68:
                case 161:
                    statusCode = LOCATION_SUCCESS_CODE;
                    break;
                case 62:
                    errorMessage = MESSAGE_CRITERIA_ERROR;
                    break;
                case 63:
                    errorMessage = MESSAGE_NETWORK_ERROR;
                    break;
                case 67:
                    errorMessage = MESSAGE_OFFLINE_ERROR;
                    break;
                case 167:
                    errorMessage = MESSAGE_SERVER_ERROR;
                    break;
                default:
                    errorMessage = MESSAGE_LOCATION_ERROR;
                    break;
            }
        }

        /**
         * convert this object to jsonObject
         *
         * @return jsonObject
         */
        public JSONObject toJson() {
            // Produces status_code, error_message and a nested location_info holding longitude and
            // latitude strings; a put failure is swallowed and the partly filled object is
            // returned.
            JSONObject object = new JSONObject();
            JSONObject locationInfo = new JSONObject();
            try {
                object.put("status_code", statusCode);
                object.put("error_message", errorMessage);

                locationInfo.put("longitude", longitude);
                locationInfo.put("latitude", latitude);

                object.put("location_info", locationInfo);
            } catch (JSONException e) {
            }
            return object;
        }

    }
}
