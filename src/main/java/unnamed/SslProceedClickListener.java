/*
 * Dialog click listener that calls H5AuthActivity.a with true, lets the SSL error handler proceed,
 * and then dismisses the dialog, in that order.
 */
package unnamed;

import android.content.DialogInterface;

import com.alipay.sdk.app.H5AuthActivity;

final class SslProceedClickListener implements DialogInterface.OnClickListener
{
    final SslErrorContext owner;

    SslProceedClickListener(SslErrorContext context)
    {
        owner = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        H5AuthActivity.a(owner.client.this$0, true);
        owner.handler.proceed();
        dialog.dismiss();
    }
}
