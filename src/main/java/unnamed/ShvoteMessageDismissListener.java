/*
 * Button handler for the dialog that MessageDialogRunnable builds: any button press closes the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * MessageDialogRunnable内部run方法创建的对话框的OnClickListener接口实现类
 */
class ShvoteMessageDismissListener implements DialogInterface.OnClickListener
{
    // 外部类引用，用于访问外部类的成员变量和方法
    final MessageDialogRunnable owner;
    
    ShvoteMessageDismissListener(MessageDialogRunnable context)
    {
        this.owner = context;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The which argument is ignored, so every button dismisses.
        dialog.dismiss();
    }
}
