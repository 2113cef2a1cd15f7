/*
 * Handles the end of an AnyChat video session. If a video had started, it releases AnyChat,
 * switches the view, shows a status-check message and asks for user status with action 2.
 * Otherwise it only switches the view.
 */
package unnamed;

import com.zalravel.zxsckh.android.app.TztAnyChatVideoActivity;

public class VideoEndRunnable implements Runnable {
    final TztAnyChatVideoActivity activity;

    public VideoEndRunnable(TztAnyChatVideoActivity outer) {
        this.activity = outer;
    }

    public void run() {
        if (activity.bIsStartVideo) {
            activity.doReleaseAnyChat();
            activity.onSwichView(true);
            activity.setDefaultHandler("您的视频见证已经终止，正在查询视频见证状态，请稍候......", 0);
            activity.OnCheckUserStatus(2);
        } else {
            activity.onSwichView(true);
        }
    }
}
