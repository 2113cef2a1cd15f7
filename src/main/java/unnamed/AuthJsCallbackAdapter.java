/*
 * Bridges the SDK's JS callback interface to one AuthActivity fixed at construction; each request
 * goes to AuthActivity's static a method together with that activity.
 */
package unnamed;

import com.alipay.sdk.auth.AuthActivity;

/**
 * 授权js回调，转交给AuthActivity处理
 * 
 */
public final class AuthJsCallbackAdapter implements com.alipay.sdk.authjs.b {
	final AuthActivity activity;

	public AuthJsCallbackAdapter(AuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a(com.alipay.sdk.authjs.a jsRequest) {
		AuthActivity.a(activity,jsRequest);
	}
}
