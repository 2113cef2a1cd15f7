/*
 * Deferred step that restarts the SMS countdown on the page that owns the given phone-number
 * request.
 */
package unnamed;

import com.evtanix.android.weituo.sms.SmsVerifyPage;

public class SmsResendRunnable implements Runnable
{
    // 外部类引用，用于访问外部类的成员变量和方法
    final SmsVerifyPage.PhoneNumberRequest owner;
    
    public SmsResendRunnable(SmsVerifyPage.PhoneNumberRequest context)
    {
        this.owner = context;
    }
    
    @Override
    public void run()
    {
        SmsVerifyPage.callStartCountdown(owner.page);
    }
}
