/*
 * Uses reflection to install a Handler.Callback on the current ActivityThread's mH handler. The
 * callback calls SpBlockHelperV25.beforeSPBlock with a label before stop-activity, service-args,
 * stop-service and sleeping messages are processed. It keeps the previous callback and passes
 * every message on to it afterwards, so existing handling is kept. Any reflection failure is
 * caught in fixApplyAnr and printed; because the field is set only as the last step, the handler
 * is then left unchanged.
 */
package com.evtanix.gmg.optimize.framework.sharedpreferences;

import android.os.Handler;
import android.os.Message;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SharedPreferenceV25 extends SharedPreferenceFix {
    @Override
    public void fixApplyAnr() {
        // 替换 ActivityThread 中 mH 的 Callback，在停止、服务参数、休眠等消息前处理 SP 阻塞
        try {
            tryHackActivityThreadH();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void tryHackActivityThreadH() throws Exception {
        //hook handler
        Class activityThreadCls = Class.forName("android.app.ActivityThread");
        Method method = activityThreadCls.getDeclaredMethod("currentActivityThread");
        method.setAccessible(true);
        Object activityThread = method.invoke(null);
        if (activityThread != null) {
            Field mHField = activityThread.getClass().getDeclaredField("mH");
            mHField.setAccessible(true);
            Handler handler = (Handler) mHField.get(activityThread);
            if (handler != null) {
                // getSuperclass assumes that mH's runtime class directly extends Handler, where
                // mCallback is declared; a deeper class hierarchy would make getDeclaredField
                // throw NoSuchFieldException.
                Field field = handler.getClass().getSuperclass().getDeclaredField("mCallback");
                field.setAccessible(true);
                Handler.Callback callback = (Handler.Callback) field.get(handler);
                field.set(handler, new ActivityThreadHCallBack(handler, callback));
            }
        }
    }

    class ActivityThreadHCallBack implements Handler.Callback {

        Handler mH;

        Handler.Callback mCallBack;

        public ActivityThreadHCallBack(Handler mH, Handler.Callback mCallBack) {
            this.mH = mH;
            this.mCallBack = mCallBack;
        }

        private static final int ENTER_ANIMATION_COMPLETE = 149;
        private static final int STOP_SERVICE = 116;
        private static final int SERVICE_ARGS = 115;
        private static final int SLEEPING = 137;

        /**
         * These constants are compared with msg.what, so they only take effect if they equal the
         * codes used by the running framework's handler.
         */
        private static final int STOP_ACTIVITY_SHOW = 103;
        private static final int STOP_ACTIVITY_HIDE = 104;

        @Override
        public boolean handleMessage(Message msg) {
            // 交给原 Callback；未被消费时返回 false，消息仍交由原逻辑处理
            switch (msg.what) {
                case STOP_ACTIVITY_HIDE:
                case STOP_ACTIVITY_SHOW:
                    SpBlockHelperV25.beforeSPBlock("STOP_ACTIVITY");
                    break;
                case SERVICE_ARGS:
                    SpBlockHelperV25.beforeSPBlock("SERVICE_ARGS");
                    break;
                case STOP_SERVICE:
                    SpBlockHelperV25.beforeSPBlock("STOP_SERVICE");
                    break;
                case SLEEPING:
                    SpBlockHelperV25.beforeSPBlock("SLEEPING");
                    break;
            }
            // Because beforeSPBlock runs before this call, it runs ahead of both the old callback
            // and the handler's own handleMessage.
            return mCallBack != null && mCallBack.handleMessage(msg);
        }
    }





}
