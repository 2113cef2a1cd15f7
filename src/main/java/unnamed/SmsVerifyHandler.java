/*
 * Dispatches messages on the given looper to the SMS page. Code 1 sets the phone text, 2 shows a
 * result dialog and 3 runs the page action, while other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.weituo.sms.SmsVerifyPage;

public class SmsVerifyHandler extends Handler
{
    // 外部类引用，用于访问外部类的成员变量和方法
    final SmsVerifyPage page;
    
    public SmsVerifyHandler(SmsVerifyPage context, Looper looper)
    {
        super(looper);
        this.page = context;
    }
    
    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
            // Codes 1 and 2 call toString on obj, so senders must attach a non-null object.
            case 1:// 更新文本
                SmsVerifyPage.callSetPhoneText(page, message.obj.toString());
                break;
            case 2:// 显示结果对话框
                page.showRetDialog(message.obj.toString());
                break;
            case 3:
                SmsVerifyPage.callExecuteAction(page);
                break;
            default:
                break;
        }
    }
}
