/*
 * Receives Huawei push SDK callbacks and routes them into the app's push stack: clicked
 * notifications go to handleClick, pass-through data to handleMessage, and a new token to
 * register. Each message is wrapped in an HwMessageAdapter. When PushStackManager has no stack,
 * the message is put into MessageCache and PushModuleManager restarts the module instead. onToken
 * later walks the cache with a HuaweiMessageListener bound to this receiver.
 */
package com.evtanix.service.push.hw;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.support.api.push.PushReceiver;

import unnamed.HuaweiMessageListener;
import unnamed.MessageCache;
import unnamed.MessageLogger;
import unnamed.PushAlarmScheduler;
import unnamed.PushLog;
import unnamed.PushModuleManager;
import unnamed.PushStackService;
import unnamed.PushStackManager;
import com.evtanix.plat.android.R;

/**
 * Handles the push messages of the Huawei push SDK.
 *
 */

public class HwMessageReceiver extends PushReceiver {

    /**
     * Flag key put into the event Bundle before caching; the adapter holds that same Bundle, so
     * the flag is visible through its getBundle().
     */
    private final String cacheKey = "Eventcache";

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        PushLog.verbose("event: " + event.name());
        PushAlarmScheduler.report(context, R.string.click_notification_message, extras.toString());
        String jsonContext = extras.getString("pushMsg");
        // An empty or missing "pushMsg" only logs an error; nothing is cached and no restart
        // happens.
        if (!TextUtils.isEmpty(jsonContext)) {
            PushLog.verbose("pushMsg : " + jsonContext);
            HwMessageAdapter msg = new HwMessageAdapter(extras, jsonContext);

            if (getPushStack() != null) {
                getPushStack().handleClick(msg);
            } else {
                PushLog.error("PushStack is null ");
                extras.putBoolean(this.cacheKey, true);
                MessageCache.cacheMessage(msg);
                // restart whole push-stack
                PushModuleManager.restart();
            }
        } else {
            PushLog.error("pushMsg is null ");
        }
    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        PushLog.verbose("token : " + token);
        PushLog.verbose("bundle : " + extras.toString());
        log("token bundle : " + extras.toString());
        if (getPushStack() != null) {
            getPushStack().register("register", "rom_emui", token);
        }
        // Runs whether or not a stack exists, and after any registration.
        MessageCache.forEachMessage(new HuaweiMessageListener(this));
    }

    @Override
    public boolean onPushMsg(Context context, byte[] extras, Bundle bundle) {
        try {
            // Any failure here, including decoding, is caught and only printed; the method returns
            // false on every path.
            String content = new String(extras, "UTF-8");

            PushLog.verbose("收到PUSH透传消息,消息内容为:" + content);
            PushAlarmScheduler.report(context, R.string.arrive_notification_message, content);

            HwMessageAdapter msg = new HwMessageAdapter(bundle, content);
            if (getPushStack() != null) {
                getPushStack().handleMessage(msg);
            } else {
                PushLog.error("PushStack is null ");
                MessageCache.cacheMessage(msg);
                // restart whole push-stack
                PushModuleManager.restart();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onPushState(Context context, boolean faild) {
        super.onPushState(context, faild);
    }

    /**
     * This method get the PushService instance by PushStackManager.
     *
     * @return The PushService instance.
     */
    public PushStackService getPushStack() {
        // Looked up on each call rather than held, so every null check sees the manager's current
        // stack.
        return PushStackManager.getInstance().getStack();
    }

    public static void log(String msg) {
        MessageLogger.log(PushAlarmScheduler.getTag() + "    " + msg);
    }
}
