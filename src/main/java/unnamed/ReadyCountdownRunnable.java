/*
 * Drives the ready countdown shown as 00:00:05 before self-video recording. It reschedules itself
 * on the activity's handler once a second and shares the second, minute and hour counters with the
 * recording timer. When second reaches zero, it shows the reading prompt in large red bold text,
 * resets the timer display to 00:00:00 and posts videotask one second later.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

import com.zalravel.zxsckh.android.app.TztSingleSelfVideoActivity;

public class ReadyCountdownRunnable implements Runnable {
    final TztSingleSelfVideoActivity activity;

    public ReadyCountdownRunnable(TztSingleSelfVideoActivity outer) {
        this.activity = outer;
    }

    public void run() {
        // Clearing m_pCanRun stops the chain, because returning here posts no further tick.
        if (!activity.m_pCanRun) {
            return;
        }
        if (activity.second == 0) {
            activity.m_pReadytVideoValue.setVisibility(View.INVISIBLE);
            activity.m_pReadytimer.setVisibility(View.INVISIBLE);
            activity.m_pReadytimer.setText("00:00:05");
            activity.m_pReadytVideoValue.setVisibility(View.VISIBLE);
            activity.m_pReadytVideoValue.setTextSize(18);
            activity.m_pReadytVideoValue.setTextColor(Color.RED);
            activity.m_pReadytVideoValue.getPaint().setFakeBoldText(true);
            activity.m_pReadytVideoValue.setText("请用普通话朗读以下内容：\r\n本人自愿申请在示例机构开立账户。");
            activity.timer.setVisibility(View.VISIBLE);
            activity.timer.setText("00:00:00");
            activity.handler.postDelayed(activity.videotask, 1000);
        } else {
            // The branch for 5 sets up the hint text and countdown view, which happens on the
            // first tick when the counter starts there. Any other nonzero value only posts the
            // next tick.
            if (activity.second == 5) {
                activity.m_pReadytVideoValue.setVisibility(View.VISIBLE);
                activity.m_pReadytimer.setVisibility(View.VISIBLE);
                activity.m_pReadytVideoValue.setTextSize(14);
                activity.m_pReadytVideoValue.setTextColor(Color.WHITE);
                activity.m_pReadytVideoValue.getPaint().setFakeBoldText(false);//取消加粗
                activity.m_pReadytVideoValue.setText("温馨提示：系统在倒计时结束后开始录制一段长度为15秒钟的视频，请保持脸部在指定区域内。");
                activity.m_pReadytimer.setText("00:00:05");
                activity.handler.postDelayed(this, 1000);
            } else {
                activity.handler.postDelayed(this, 1000);
            }

            // The decrement runs after the next tick is posted, so the display shows the new
            // value. For example, a tick at 5 shows 00:00:04, later ticks show 3, 2, 1 and 0, and
            // the tick that finds 0 switches to recording. Counting down from 5, the carry checks
            // below never fire.
            activity.second--;
            if (activity.second >= 60) {
                activity.minute++;
                activity.second = activity.second % 60;
            }

            if (activity.minute >= 60) {
                activity.hour++;
                activity.minute = activity.minute % 60;
            }
            activity.m_pReadytimer.setText(activity.format(activity.hour) + ":" + activity.format(activity.minute) + ":"
                    + activity.format(activity.second));
        }

    }
}
