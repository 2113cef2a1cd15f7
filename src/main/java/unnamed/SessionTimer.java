/*
 * Times a refresh at 9:00 and at midnight. The constructor works out, from server time, the delay
 * to the next of those times and the period that follows it. Each run sends message 1 to the given
 * handler; FundFlowHandler treats that message as a refresh and reposts this task with
 * periodMillis.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 会话定时器
 * 计算下一次触发（9:00 或次日 0:00）的倒计时延迟和周期。
 */
public class SessionTimer implements Runnable {
    /** 定时触发的 Handler */
    private Handler handler = null;
    /** 距离下一次触发的延迟（毫秒） */
    public long delayMillis = 0;
    /** 下一次触发后的周期间隔（毫秒），用于后续循环调度 */
    public long periodMillis = 9 * 60 * 60 * 1000; // 默认 9 小时
    public SessionTimer(Handler handler) {
        this.handler = handler;
        computeNextDelay();
    }

    @Override
    public void run() {
        // 发送刷新消息
        Message message = handler.obtainMessage();
        // FundFlowHandler acts on what 1.
        message.what = 1;
        message.sendToTarget();
    }

    /**
     * 计算到下一次触发的延迟和周期
     * 规则：
     * - 0:00 ~ 9:00 → 下一个触发点为 9:00，延迟为距离 9:00 的剩余时间，周期为 15 小时
     * - 9:00 ~ 次日 0:00 → 下一个触发点为次日 0:00，延迟为距离次日 0:00 的剩余时间，周期为 9 小时
     */
    private void computeNextDelay() {
        // This changes the default time zone for the whole process, so the Calendar fields below
        // are read in GMT+8.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        Calendar calendar = Calendar.getInstance();
        long currentTimeMs = TradeDateCache.getInstance().serverTimeNow();
        calendar.setTimeInMillis(currentTimeMs);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(year, month, day, 0, 0, 0);
        long todayZero = calendar.getTimeInMillis();
        calendar.set(year, month, day, 9, 0, 0);
        long today9am = calendar.getTimeInMillis();
        // For example, 03:00 gives a 6 h delay to 9:00 and a 15 h period, while 14:00 gives a 10 h
        // delay to midnight and a 9 h period.
        if (currentTimeMs >= todayZero && currentTimeMs < today9am) {
            // 当前在 0:00 ~ 9:00，下一个触发点为 9:00
            delayMillis = today9am - currentTimeMs;
            periodMillis = 15 * 60 * 60 * 1000;
        } else {
            // 当前在 9:00 ~ 次日 0:00，下一个触发点为次日 0:00
            delayMillis = (todayZero + 24 * 60 * 60 * 1000) - currentTimeMs;
            periodMillis = 9 * 60 * 60 * 1000;
        }
    }
}
