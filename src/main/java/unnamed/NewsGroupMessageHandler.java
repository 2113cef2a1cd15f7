/*
 * Handler for a news group: message 0 shows the group's stored news node again through showNews,
 * and every other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.fenshitab.component.FenshiNewsGroupBase;

public class NewsGroupMessageHandler extends Handler {
	
	final FenshiNewsGroupBase group;
	
	public NewsGroupMessageHandler(FenshiNewsGroupBase group) {
		this.group = group;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			group.showNews(FenshiNewsGroupBase.getNewsNode(group));
			break;
		default:
			break;
		}
	}
}
