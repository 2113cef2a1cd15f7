package com.evtanix.service.push.toolbox;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;

import unnamed.PushIntents;
import unnamed.PushAlarmScheduler;
import unnamed.PushLog;

/**
 * This class starts the heart-beating from a scheduled job.
 */

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
@RequiresApi(api = 21)
public class IPushJobService extends HandlerJobService {

    /**
     * Starts the heart-beating.
     *
     * @param args The JobParameters.
     * @return true after the call.
     */
    @Override
    protected boolean doJob(JobParameters args) {
        // The action is read from the extras under this key. A job with any other action sends
        // nothing but still asks to be rescheduled.
        String action = args.getExtras().getString("com.evtanix.push.action");
        if (PushIntents.isHeartbeatAction(action)) {
            this.sendHeartbeat();
        }
        // This is always true, so jobFinished asks the system to reschedule every job.
        return true;
    }

    /**
     * This method does nothing.
     *
     * @param args The JobParameters.
     */
    @Override
    protected void cancelJob(JobParameters args) {
    }

    /**
     * Sends the heart-beating intent.
     */
    private void sendHeartbeat() {
        PushLog.verbose("try heart beating");
        // The flag marks the heartbeat intent as sent from the job service.
        Intent intent = PushAlarmScheduler.buildHeartbeatIntent(this.getBaseContext(), "com.evtanix.flag.from.jobservice");
        this.getBaseContext().sendBroadcast(intent);
    }
}
