/*
 * Wraps a call to H5AuthActivity.f on the held activity as a Runnable, so the call can be posted
 * to run later.
 */
package unnamed;

import com.alipay.sdk.app.H5AuthActivity;

public final class H5AuthFinishRunnable implements Runnable
{
	final H5AuthActivity activity;
	
	public H5AuthFinishRunnable(H5AuthActivity activity)
	{
		this.activity = activity;
	}
	
	public final void run()
	{
		H5AuthActivity.f(this.activity);
	}
}
