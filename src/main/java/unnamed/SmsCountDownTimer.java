/*
 * Drives the SMS code button. Each tick shows the remaining whole seconds and keeps the button
 * disabled, and when the timer finishes the button is re-enabled with the page's hint text.
 */
package unnamed;

import android.os.CountDownTimer;

import com.evtanix.android.weituo.sms.SmsVerifyPage;

public class SmsCountDownTimer extends CountDownTimer
{
    // 外部类引用，用于访问外部类的成员变量和方法
    final SmsVerifyPage page;
    
    public SmsCountDownTimer(SmsVerifyPage context, long millisInFuture,
                             long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.page = context;
    }
    
    @Override
    public void onFinish()
    {
        // 倒计时结束
        SmsVerifyPage.getCodeButtonOf(page).setEnabled(true);
        SmsVerifyPage.getCodeButtonOf(page).setText(SmsVerifyPage.getHintText(page));
    }
    
    /**
     * Integer division drops the fraction, so 59,800 ms left shows "59秒后重试".
     */
    @Override
    public void onTick(long millisUntilFinished)
    {
        // 每次计时刷新按钮上的剩余秒数
        SmsVerifyPage.getCodeButtonOf(page).setText(String.format("%s秒后重试",
                millisUntilFinished / 1000L));
        SmsVerifyPage.getCodeButtonOf(page).setEnabled(false);
    }
}
