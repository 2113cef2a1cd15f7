/*
 * Holds the shared state of the full-speed five-level quote feature: a per-user on/off switch kept
 * as JSON in shared preferences, the stock whose request was last sent or removed, a visibility
 * flag and a timestamp. The first getInstance call loads the switch from preferences into the
 * static FullSpeedUserInfo, and setSwitchFlag updates that object and writes it back. Requests go
 * through the IFullSpeedPresent given to setPresent. requestFullSpeed forwards only when a
 * presenter is set, the switch is on, the time is in a trading window and the view is visible; the
 * cancel and remove methods only need a presenter. The presenter reports back through
 * setStockInfoAndRequestStatus, and isStockInfoHasRequest reads that state.
 */
package com.evtanix.android.component.fullspeedpankou;

import android.text.TextUtils;

import com.evtanix.android.weituo.data.WeituoDateTimeManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.config.SPConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全速版五档维护类，逻辑类
 */
public class FullSpeedManager {

    private static FullSpeedManager mInstance;

    /**
     * Target of every request call; while it is null, requestFullSpeed, cancelFullSpeedIfExist and
     * justRemoveFullSpeed do nothing.
     */
    private IFullSpeedPresent mPresent;

    /**
     * Static so that readFlagInSP, a static method, can fill it before any instance method runs;
     * the null checks elsewhere recreate it if it is ever cleared.
     */
    private static FullSpeedUserInfo fullSpeedUserInfo = new FullSpeedUserInfo();

    /**
     * 全速版本五档 开关缓存 Key
     */
    private static final String FULL_SPEED_FLAG = "full_speed_flag";

    /**
     * 全速版五档 信息 UserInfo
     */
    private static final String SP_KEY_FULL_SPEED_STATUS = "sp_key_full_speed_status";

    /**
     * Stock and sent flag as last reported by the presenter through setStockInfoAndRequestStatus;
     * they are read together in isStockInfoHasRequest.
     */
    private EQBasicStockInfo mStockInfo = null;

    private boolean mHasSendRequest = false;

    /**
     * Reset to 0 after each forwarded request; otherwise it changes only through its accessors.
     */
    private long mTimeStamp = 0;

    private boolean visibility = false;

    /**
     * Static, so preferences are read at most once per process, not once per instance.
     */
    private static boolean mHasReadFlag = false;

    /**
     * Synchronized so that concurrent first callers create one instance and run readFlagInSP once.
     */
    public static synchronized FullSpeedManager getInstance() {
        if (mInstance == null) {
            mInstance = new FullSpeedManager();
        }
        if (!mHasReadFlag) {
            // The flag is set before reading, so a stored value that fails to parse is not read
            // again on later calls.
            mHasReadFlag = true;
            readFlagInSP();
        }
        return mInstance;
    }

    private FullSpeedManager() {

    }

    public void init() {
        DataHandleUtils
                .fullSpeedManagerInit(MiddlewareProxy.getUserInfo(), fullSpeedUserInfo);
    }

    private static void readFlagInSP() {
        String jsonString = SPConfig.getStringSPValue(FULL_SPEED_FLAG, SP_KEY_FULL_SPEED_STATUS);
        if (fullSpeedUserInfo == null) {
            fullSpeedUserInfo = new FullSpeedUserInfo();
        }
        // A missing or empty stored value means no user and the switch off.
        if (TextUtils.isEmpty(jsonString)) {
            fullSpeedUserInfo.userId = null;

            fullSpeedUserInfo.userName = null;
            fullSpeedUserInfo.switchFlag = false;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                // optString gives "" rather than null for a missing key, and optBoolean gives
                // false, so a partial JSON object still yields a switch-off state.
                fullSpeedUserInfo.userId = jsonObject.optString("userid");
                fullSpeedUserInfo.userName = jsonObject.optString("username");
                fullSpeedUserInfo.switchFlag = jsonObject.optBoolean("flag");
            } catch (JSONException e) {
                // On malformed JSON the fields keep their previous values, which are null and
                // false on a fresh object.
                e.printStackTrace();
            }
        }
    }

    private void saveSwitchStatus(String userID, String userName, boolean switchFlag) {
        String jsonString = DataHandleUtils.buildJsonString(userID, userName, switchFlag);
        // If the builder returns an empty string, nothing is written and the old stored value
        // stays, even though setSwitchFlag has already changed the in-memory copy.
        if (!TextUtils.isEmpty(jsonString)) {
            SPConfig.saveStringSPValue(FULL_SPEED_FLAG, SP_KEY_FULL_SPEED_STATUS, jsonString);
        }
    }

    public IFullSpeedPresent getPresent() {
        return mPresent;
    }

    public void setPresent(IFullSpeedPresent mPresent) {
        this.mPresent = mPresent;
    }


    public void requestFullSpeed() {
        // All four gates must pass. For example, with the switch on at 10:00 on a trade day but
        // visibility false, no request is made and the timestamp is not reset.
        if (mPresent != null && isSwitchFlag() && isInTradePeriod()) {
            if(visibility){
                mPresent.requestData();
                setTimeStamp(0l);
            }
        }
    }

    private void stopFullSpeed() {
        if (mPresent != null) {
            mPresent.removeRequest();
        }
    }

    public void cancelFullSpeedIfExist() {
        stopFullSpeed();
    }

    /**
     * Unlike cancelFullSpeedIfExist, this goes to justRemoveRequest, which removes the request
     * without first checking that it was sent and without flushing.
     */
    public void justRemoveFullSpeed() {
        if (mPresent != null) {
            mPresent.justRemoveRequest();
        }
    }

    /**
     * call this when request or cancel full speed package
     */
    public void setStockInfoAndRequestStatus(EQBasicStockInfo stockInfo, boolean sendRequest) {
        mStockInfo = stockInfo;
        mHasSendRequest = sendRequest;
    }

    public boolean isStockInfoHasRequest(EQBasicStockInfo stockInfo) {
        // True only for the same stock that was last reported as sent. For example, after
        // requestData for stock A it is true for A and false for B, and after any remove call it
        // is false for A as well.
        if (stockInfo != null && mStockInfo != null) {
            if (mStockInfo.isSameStockInfo(stockInfo)) {
                return mHasSendRequest;
            }
        }
        return false;
    }

    public boolean isSwitchFlag() {
        return fullSpeedUserInfo != null && fullSpeedUserInfo.switchFlag;
    }

    public void setSwitchFlag(UserInfo userInfo, boolean switchFlag) {
        // A null user clears the stored user and forces the switch off, whatever switchFlag is
        // passed.
        if (userInfo == null) {
            setSwitchFlag(null, null, false);
        } else {
            setSwitchFlag(userInfo.getUserid(), userInfo.getUserName(),
                    switchFlag);
        }
    }

    public void setSwitchFlag(String userId, String userName, boolean switchFlag) {
        if (fullSpeedUserInfo == null) {
            fullSpeedUserInfo = new FullSpeedUserInfo();
        }
        // Memory is updated before persisting, so isSwitchFlag reflects the new value even if the
        // save writes nothing.
        fullSpeedUserInfo.userId = userId;
        fullSpeedUserInfo.userName = userName;
        fullSpeedUserInfo.switchFlag = switchFlag;
        saveSwitchStatus(userId, userName, switchFlag);
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.mTimeStamp = timeStamp;
    }

    public boolean isVisibility() {
        return visibility;
    }

    public void setVisibility(boolean visibility) {
        this.visibility = visibility;
    }

    public boolean isInTradePeriod() {
        // Requires a trade day and a current time inside either window passed as 9,30,0 to 11,30,0
        // or 13,0,0 to 14,57,0.
        boolean tradeBetween = WeituoDateTimeManager.getInstance()
                .isCurrentTimeIntradeBetweenTime(true, 9, 30, 0, 11, 30, 0);
        boolean tradeBetweenTwo = WeituoDateTimeManager.getInstance()
                .isCurrentTimeIntradeBetweenTime(true, 13, 0, 0, 14, 57, 0);
        return WeituoDateTimeManager.getInstance().isTradeDay(true) && (tradeBetween || tradeBetweenTwo);
    }
}
