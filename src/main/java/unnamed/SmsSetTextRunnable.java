/*
 * Carries a fixed text to the page's countdown view, so the update can be queued as a Runnable and
 * applied later.
 */
package unnamed;

import com.evtanix.android.weituo.sms.SmsVerifyPage;

public class SmsSetTextRunnable implements Runnable
{
    // 外部类引用，用于访问外部类的成员变量和方法
    final SmsVerifyPage page;
    final String text;
    
    public SmsSetTextRunnable(SmsVerifyPage context, String text)
    {
        this.page = context;
        this.text = text;
    }
    
    @Override
    public void run()
    {
        // 设置消息
        SmsVerifyPage.getCountdownView(page).setText(text);
    }
}
