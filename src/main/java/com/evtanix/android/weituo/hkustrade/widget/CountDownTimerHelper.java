/*
 * Drives a shared countdown on one TextView used as a resend button. setUp binds the view and
 * builds an Android CountDownTimer, start disables the view and runs it, and each tick rewrites
 * the label. When it finishes, it re-enables the view, restores the reget text and blue color, and
 * calls the optional listener. One process-wide instance holds the view, timer and listener, so
 * each setUp replaces what an earlier caller set up, and remove drops all three.
 */
package com.evtanix.android.weituo.hkustrade.widget;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.Log;

/**
 * 倒计时辅助类
 */

public class CountDownTimerHelper {

    private final String TAG = "CountDownTimerHelper";

    private final int DEFAULT = 1000;

    private final int DELAY = 15;

    private final int MAX_TIME = 60;

    /**
     * Seconds; setUp multiplies this by DEFAULT, so 60 gives a 60000 ms timer.
     */
    private int mCountDownTime = MAX_TIME;//默认为60秒

    private TextView textView;

    private final int RATE = 1;

    public interface OnFinishListener {
        void finish();
    }

    private CountDownTimer countDownTimer;

    private static CountDownTimerHelper instance;

    private OnFinishListener listener;

    private final String defaultString = "重发";

    public static synchronized CountDownTimerHelper getInstance() {
        if (null == instance) {
            instance = new CountDownTimerHelper();
        }
        return instance;
    }

    private CountDownTimerHelper() {
    }

    public void setUp(TextView textView) {
        setUp(textView, MAX_TIME);
    }

    /**
     * The existing timer is cancelled and dropped; a null view builds no new one.
     */
    public void setUp(TextView textView, int countDownTime) {
        // Stops any running timer before it is replaced, so an old timer cannot keep writing to a
        // view; the listener is kept across setUp calls.
        cancel();
        countDownTimer = null;
        this.textView = textView;
        this.mCountDownTime = countDownTime;
        if (null == this.textView) {
            Log.e(TAG, "请设置显示倒计时的TextView");
            return;
        }
        cancel();
        //单位转换成毫秒
        countDownTimer = new CountDownTimer(mCountDownTime * DEFAULT, 990L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adds 15 ms before the integer division so a remaining time just under a whole
                // second still shows that second: 58988 ms gives (58988 + 15) / 1000 = 59.
                CountDownTimerHelper.this.textView.setText(defaultString + String.valueOf((millisUntilFinished + DELAY) / DEFAULT) + "秒后");
                CountDownTimerHelper.this.textView.setTextColor(Color.rgb(147, 147, 147));
            }

            @Override
            public void onFinish() {
                CountDownTimerHelper.this.textView.setEnabled(true);
                CountDownTimerHelper.this.textView.setText(R.string.weituo_login_double_authentication_code_reget);
                CountDownTimerHelper.this.textView.setTextColor(HexinApplication.getHxApplication().getResources().getColor(R.color.weituo_bank_biz_blue));
                if (null != listener) {
                    listener.finish();
                }
            }
        };
    }

    /**
     * 启动定时辅助计时
     */
    public void start() {
        // Does nothing until setUp has built a timer with a non-null view.
        if (null != countDownTimer) {
            textView.setEnabled(false);
            countDownTimer.start();
        }
    }

    /**
     * 关闭计时任务
     */
    public void cancel() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }

    /**
     * After this, start does nothing until setUp is called again, and onFinish has no listener to
     * call.
     */
    public void remove() {
        cancel();
        if (null != countDownTimer) {
            countDownTimer = null;
        }
        textView = null;
        listener = null;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

}
