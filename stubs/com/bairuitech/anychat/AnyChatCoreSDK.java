/*
 * Stand-in for the video-call SDK (com.bairuitech.anychat), written from this project's callers: it reaches
 * no network and opens no call.
 */
package com.bairuitech.anychat;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AnyChatCoreSDK {

    /** Camera access of the SDK. */
    public static class CameraHelper {
        private Context context;

        public void SetContext(Context context) {
            this.context = context;
        }
    }

    /** Orientation sensing of the SDK. */
    public static class SensorHelper {
        private Context context;

        public void InitSensor(Context context) {
            this.context = context;
        }
    }

    public static CameraHelper mCameraHelper = new CameraHelper();

    private static final Map<Integer, Integer> sdkOptions = new HashMap<Integer, Integer>();
    private static final Map<Integer, String> sdkStringOptions = new HashMap<Integer, String>();

    public SensorHelper mSensorHelper = new SensorHelper();

    private AnyChatBaseEvent baseEvent;
    private AnyChatRecordEvent recordEvent;

    /** Keeps the option; returns 0 (done). */
    public static int SetSDKOptionInt(int optName, int optValue) {
        sdkOptions.put(optName, optValue);
        return 0;
    }

    /** Keeps the option (a path or a name); returns 0 (done). */
    public static int SetSDKOptionString(int optName, String optValue) {
        sdkStringOptions.put(optName, optValue);
        return 0;
    }

    /**
     * Starts or stops recording a user's stream. The stand-in has no stream, so it records nothing and no
     * record event follows; returns 0 (done).
     */
    public int StreamRecordCtrlEx(int userId, int startRecord, int flags, int param, String userStr) {
        return 0;
    }

    public void SetBaseEvent(AnyChatBaseEvent event) {
        baseEvent = event;
    }

    public void SetRecordSnapShotEvent(AnyChatRecordEvent event) {
        recordEvent = event;
    }
}
