/*
 * Makes one auth round trip with the Alipay SDK and then either opens AuthActivity or falls back
 * to a redirect URI carrying resultCode=202. With no response, the 202 path runs at once. With a
 * response, the onload actions of its form are scanned and the first WapPay action supplies the
 * value passed to h.a. AuthActivity is then started with h.c() and the redirect URI, unless h.c()
 * is empty, which again takes the 202 path.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.sdk.auth.APAuthInfo;
import com.alipay.sdk.auth.AuthActivity;
import com.alipay.sdk.exception.NetErrorException;

public final class AlipayAuthRunnable implements Runnable {
	final com.alipay.sdk.net.d netClient;
	final Activity activity;
	final com.alipay.sdk.data.e dataStore;
	final APAuthInfo authInfo;

	public AlipayAuthRunnable(final com.alipay.sdk.net.d pNetClient, final Activity pActivity, final com.alipay.sdk.data.e pDataStore, final APAuthInfo pAuthInfo) {
		this.netClient = pNetClient;
		this.activity = pActivity;
		this.dataStore = pDataStore;
		this.authInfo = pAuthInfo;
	}

	@Override
	public final void run() {
		try {
			com.alipay.sdk.protocol.c responseResult = null;
			// A NetErrorException is swallowed, leaving the result null so the 202 redirect path
			// below is taken.
			try {
				responseResult = this.netClient.a(this.activity, this.dataStore, false);
			} catch (NetErrorException netError) {
			}

			if (com.alipay.sdk.auth.h.a() != null) {
				com.alipay.sdk.auth.h.a().c();
				com.alipay.sdk.auth.h.b();
			}

			if (responseResult == null) {
				com.alipay.sdk.auth.h.a(this.authInfo.getRedirectUri() + "?resultCode=202");
				com.alipay.sdk.auth.h.a(this.activity, com.alipay.sdk.auth.h.c());
			} else {
				com.alipay.sdk.protocol.a[] actions = com.alipay.sdk.protocol.a.a(com.alipay.sdk.protocol.b.a(responseResult.c.optJSONObject("form"), "onload"));
				int count = actions.length;
				int index = 0;
				// Walks the actions until the first WapPay. If none exists, index reaches count
				// and control falls through to the empty check. The break means the body completes
				// only once.
				while (true) {
					if (index < count) {
						com.alipay.sdk.protocol.a action = actions[index];
						if (action != com.alipay.sdk.protocol.a.WapPay) {
							++index;
							continue;
						}
						else {
							com.alipay.sdk.auth.h.a(com.alipay.sdk.util.a.a(action.h)[0]);
						}
					}

					// Empty params, e.g. when no WapPay action was present, lead to the same 202
					// redirect as a missing response.
					if (TextUtils.isEmpty(com.alipay.sdk.auth.h.c())) {
						com.alipay.sdk.auth.h.a(this.authInfo.getRedirectUri() + "?resultCode=202");
						com.alipay.sdk.auth.h.a(this.activity, com.alipay.sdk.auth.h.c());
					} else {
						Intent intent = new Intent(this.activity, AuthActivity.class);
						intent.putExtra("params", com.alipay.sdk.auth.h.c());
						intent.putExtra("redirectUri", this.authInfo.getRedirectUri());
						this.activity.startActivity(intent);
					}
					break;
				}
			}
		} catch (Exception e) {
		} catch (Throwable t) {
			// Reached only for throwables that are not Exceptions, such as Errors, because
			// Exceptions are dropped by the preceding catch.
			if (com.alipay.sdk.auth.h.a() != null) {
				com.alipay.sdk.auth.h.a().c();
			}

			throw t;
		}

		// Runs after normal completion and after a swallowed Exception alike.
		if (com.alipay.sdk.auth.h.a() != null) {
			com.alipay.sdk.auth.h.a().c();
		}
	}
}
