/*
 * Dialog button listener that cancels the owner's handler, passes false to AuthActivity.a, sends
 * the string from AuthActivity.c plus "?resultCode=150" to h.a, and finishes the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.alipay.sdk.auth.AuthActivity;

final class AuthCancelClickListener implements DialogInterface.OnClickListener
{
	final SslErrorPrompt owner;
	
	AuthCancelClickListener(final SslErrorPrompt owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which)
	{
		// The handler is cancelled before anything else, and the activity is finished only as the
		// last step.
		this.owner.handler.cancel();
		AuthActivity.a(this.owner.inner.activity, false);
		final String cb = AuthActivity.c(this.owner.inner.activity) + "?resultCode=150";
		com.alipay.sdk.auth.h.a(this.owner.inner.activity, cb);
		this.owner.inner.activity.finish();
	}
}
