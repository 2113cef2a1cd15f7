/*
 * Click handler that closes the dialog passed to its constructor, whichever view was clicked.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.sms.SmsVerifyPage;

public class SmsDialogDismissListener implements android.view.View.OnClickListener
{
    // 外部类引用，用于访问外部类的成员变量和方法
    final Dialog dialog;
    final SmsVerifyPage page;
    
    public SmsDialogDismissListener(SmsVerifyPage context, Dialog dialog)
    {
        this.page = context;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
