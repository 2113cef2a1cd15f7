/*
 * Routes clicks from the video screen's buttons: cancel-wait and start-video both end in
 * onBtnRestart, leave-video cancels the activity, and other views are ignored.
 */
package unnamed;

import android.view.View;

import com.zalravel.zxsckh.android.app.TztAnyChatVideoActivity;

public class VideoButtonClickListener implements View.OnClickListener {
  final TztAnyChatVideoActivity activity;

  public VideoButtonClickListener(TztAnyChatVideoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
	// 取消等待或开始视频
    if (v == activity.m_vBtnCancelWait || v == activity.m_vBtnStartVideo) {
      if (v == activity.m_vBtnCancelWait) {
        // Cancel-wait does nothing while nMaxWait is zero or above. Only a negative value
        // re-queues via setWait before restarting; start-video restarts directly.
        if (activity.nMaxWait >= 0) {
          return;
        }

        // 重新进入排队环节
        activity.setWait();
      }


      activity.onBtnRestart();

    } else {
      if (v == activity.m_vBtnLeaveVideo) {
        activity.onCancelActivity();
      }
    }
  }
}
