package unnamed;

import TelneTia.Link;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Connectivity changes for a Link: a connection made over the network that went away is closed, so
 * the next request connects anew (through the WAP proxy when the new network needs one).
 */
public class NetChangeReceiver extends BroadcastReceiver {
	private final Link link;

	public NetChangeReceiver(Link link) {
		this.link = link;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The sticky broadcast sent at registration tells the current state only.
		if (isInitialStickyBroadcast()) {
			return;
		}
		if (link.m_Socket != null) {
			link.closeConnection();
		}
		link.IsProxy = link.CheckProxy();
	}
}
