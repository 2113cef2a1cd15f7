/*
 * Timer task for the AnyChat video activity that picks its job from the action set at
 * construction. Actions 0 and 1 check user status, action 10 repeats the video request while no
 * video id is stored, and action 3 calls setDefaultHandler with code 3.
 */
package unnamed;

import com.zalravel.zxsckh.android.app.TztAnyChatVideoActivity;

import java.util.TimerTask;

public class VideoStatusTimerTask extends TimerTask {
    final TztAnyChatVideoActivity activity;
    private final int action;

    public VideoStatusTimerTask(TztAnyChatVideoActivity outer, int action) {
        this.activity = outer;
        this.action = action;
    }

    public void run() {
        // Once the activity's handler is null, the task does no work and instead cancels the
        // static mUserProcessTimer if one exists.
        if (activity.handler != null) {
            if (action == 0) {
                activity.OnCheckUserStatus(action);
            } else if (action == 1) {
                activity.OnCheckUserStatus(action);
            } else if (action == 10) {
                // A null or empty m_sUserVideoID means no homeid has been stored from a video
                // request answer yet, so the request is sent again.
                if (activity.m_sUserVideoID == null || activity.m_sUserVideoID.length() <= 0) {
                    activity.OnRequestToVedio();
                }
            } else if (action == 3) {
                activity.setDefaultHandler("", 3);
            }
        } else if (TztAnyChatVideoActivity.mUserProcessTimer != null) {
            TztAnyChatVideoActivity.mUserProcessTimer.cancel();
        }
    }
}
