package unnamed;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.push.PushMessageContent;
import com.evtanix.android.component.push.PushMessageList.PushMessageItem;

/**
 * UI-thread side of the push message page: 0 shows a fetched message (closing the loading
 * dialog), 1 shows the loading dialog while a message is fetched, 2 and 3 stop and start the
 * refresh timer.
 */
public class PushMessageHandler extends Handler {
	final PushMessageContent content;

	public PushMessageHandler(PushMessageContent content) {
		this.content = content;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				ProgressDialog dialog = PushMessageContent.getProgressDialog(content);
				if (dialog != null) {
					dialog.dismiss();
					PushMessageContent.setProgressDialog(content, null);
				}
				PushMessageContent.showDetailFor(content, (PushMessageItem) msg.obj);
				break;
			case 1:
				PushMessageContent.setProgressDialog(content,
						ProgressDialog.show(content.getContext(), "", "正在加载数据", true, true));
				break;
			case 2:
				PushMessageContent.stopRefreshTimer(content);
				break;
			case 3:
				PushMessageContent.startRefreshTimer(content);
				break;
			default:
				break;
		}
	}
}
