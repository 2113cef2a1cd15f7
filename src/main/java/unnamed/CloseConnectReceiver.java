package unnamed;

import TelneTia.Link;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes a Link's connection on request (Link.CLOSEHQCONNETACTION, CLOSETRADECONNETACTION,
 * CLOSEINFOCONNETACTION); the next request connects anew.
 */
public class CloseConnectReceiver extends BroadcastReceiver {
	private final Link link;

	public CloseConnectReceiver(Link link) {
		this.link = link;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		link.closeConnection();
	}
}
