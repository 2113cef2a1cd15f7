/*
 * Android service connection for the IAlixPay binder: on connect it wraps the binder with
 * IAlixPay.Stub.asInterface and passes it with the stored client to h.a, then notifies the object
 * h.a returns; on disconnect it passes null.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alipay.android.app.IAlixPay;

public final class AlipayServiceConnection implements ServiceConnection {

	final com.alipay.sdk.util.h client;

	public AlipayServiceConnection(com.alipay.sdk.util.h helper) {
		client = helper;
	}

	@Override
	public final void onServiceDisconnected(ComponentName componentname) {
		com.alipay.sdk.util.h.a(client, null);
	}

	@Override
	public final void onServiceConnected(ComponentName componentname,
			IBinder ibinder) {
		// notify must run while holding this same object's monitor, or Java throws
		// IllegalMonitorStateException.
		synchronized (com.alipay.sdk.util.h.a(client)) {
			com.alipay.sdk.util.h.a(client, IAlixPay.Stub.asInterface(ibinder));
			com.alipay.sdk.util.h.a(client).notify();
		}
	}
}
