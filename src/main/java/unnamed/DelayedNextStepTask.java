/*
 * After a one-second pause, reads the next-step URL setting and posts runnable_AfterReq to the UI
 * thread.
 */
package unnamed;

import com.zalravel.tzt.android.base.BaseActivity;

public class DelayedNextStepTask implements Runnable {
    final BaseActivity activity;
    public DelayedNextStepTask(BaseActivity activity) { this.activity = activity; }
    @Override
    public void run() {
        try {
            // This sleep blocks the thread that runs the task; if it is interrupted, the URL
            // update and the post are both skipped.
            Thread.sleep(1000);
            activity.m_sNextStepUrl = activity.record.getSystemSettingValue("tztiniturlhtsc", 1);
            activity.runOnUiThread(activity.runnable_AfterReq);
        } catch (Exception e) {
        }
    }
}
