/*
 * Runs JobScheduler jobs off the main thread: onCreate starts a background HandlerThread,
 * onStartJob and onStopJob post the JobParameters to it as messages 1 and 2, and JobHandler calls
 * the subclass's doJob or cancelJob there. Because both run on one thread, a stop message waits
 * until a running doJob returns.
 */
package com.evtanix.service.push.toolbox;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.annotation.RequiresApi;

/**
 * This class extends the JobService to run its jobs on a background handler thread.
 */

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
@RequiresApi(api = 21)
public abstract class HandlerJobService extends JobService {

    private JobHandler handler;
    private Looper looper;

    @Override
    public void onCreate() {
        // The thread is named after the concrete subclass; handler and looper stay null until this
        // runs.
        HandlerThread handlerThread = new HandlerThread(getClass().getSimpleName(), Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        this.looper = handlerThread.getLooper();
        this.handler = new JobHandler(this.looper);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // quitSafely lets messages already due finish, then ends the thread; later posts are
        // dropped.
        this.looper.quitSafely();
        super.onDestroy();
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Message message = this.handler.obtainMessage(1, jobParameters);
        message.sendToTarget();
        // Returning true tells JobScheduler the work continues asynchronously; the job stays
        // active until JobHandler calls jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        Message message = this.handler.obtainMessage(2, jobParameters);
        message.sendToTarget();
        // Returning true asks JobScheduler to reschedule the stopped job.
        return true;
    }

    /**
     * Performs the actual job.
     *
     * @param args The JobParameters.
     * @return true if the job should be rescheduled, false otherwise.
     */
    protected abstract boolean doJob(JobParameters args);

    /**
     * Cancels the running job.
     *
     * @param args The JobParameters.
     */
    protected abstract void cancelJob(JobParameters args);

    final class JobHandler extends Handler {

        public JobHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            JobParameters jobParameters = (JobParameters) message.obj;
            if (message.what == 1) {
                boolean needsReschedule = HandlerJobService.this.doJob(jobParameters);
                // The return value of doJob becomes the reschedule flag; any what other than 1 or
                // 2 is ignored.
                HandlerJobService.this.jobFinished(jobParameters, needsReschedule);
            } else if (message.what == 2) {
                HandlerJobService.this.cancelJob(jobParameters);
            }
        }
    }

}
