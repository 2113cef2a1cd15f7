/*
 * Forwards every broadcast it receives to VDeviceAPI.onNetworkStateChanged without inspecting the
 * intent or the context.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.vi.VDeviceAPI;

public final class NetworkStateReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		VDeviceAPI.onNetworkStateChanged();
	}
}
