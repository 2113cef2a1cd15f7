/*
 * Logs a cookie-refresh timeout error for every message it handles, ignoring its contents.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public final class CookieUpdateTimeoutHandler extends Handler
{
	@Override
	public void handleMessage(Message msg)
	{
		LogUtils.logError("CookieUpdateWebView", "CookieUpdateWebView refresh cookie timeout!");
		return;
	}
}
