/*
 * Shows a ProgressDialog with a given message through a dialog holder, creating the dialog on
 * first use and reusing it afterwards.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.DialogInterface;

public final class ProgressDialogRunnable
        implements Runnable
{
    final com.alipay.sdk.widget.a dialogHolder;
    final boolean cancelable;
    final DialogInterface.OnCancelListener cancelListener;
    final CharSequence message;

    public ProgressDialogRunnable(com.alipay.sdk.widget.a dialogHolder, CharSequence message)
    {
        this.dialogHolder=dialogHolder;
        // The constructor fixes the dialog as not cancelable with no cancel listener, so the back
        // key does not dismiss it.
        this.cancelable=false;
        this.cancelListener=null;
        this.message = message;
    }

    @Override
    public final void run()
    {
        if (dialogHolder.b == null) {
            dialogHolder.b = new ProgressDialog(dialogHolder.a);
        }
        dialogHolder.b.setCancelable(cancelable);
        dialogHolder.b.setOnCancelListener(cancelListener);
        dialogHolder.b.setMessage(message);
        // If show throws, the stored dialog is dropped so the next run builds a new one.
        try
        {
            dialogHolder.b.show();
        }
        catch (Exception localException)
        {
            dialogHolder.b = null;
        }
    }
}
