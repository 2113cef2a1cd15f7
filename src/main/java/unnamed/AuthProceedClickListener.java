/*
 * Dialog button listener that passes true to AuthActivity.a, lets the owner's handler proceed,
 * then dismisses the dialog, keeping the activity open.
 */
package unnamed;

import android.content.DialogInterface;

import com.alipay.sdk.auth.AuthActivity;

final class AuthProceedClickListener implements DialogInterface.OnClickListener
{
	final SslErrorPrompt owner;
	
	AuthProceedClickListener(final SslErrorPrompt owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which)
	{
		AuthActivity.a(this.owner.inner.activity, true);
		this.owner.handler.proceed();
		dialog.dismiss();
	}
}
