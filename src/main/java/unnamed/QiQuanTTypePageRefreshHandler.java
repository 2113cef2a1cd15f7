/*
 * Message-driven request sequence for the T-type page container. Message 1 prepares and schedules
 * message 3 after the request delay. Message 3 starts the T-type request and, when retry is
 * enabled, schedules message 2 after the retry delay. Message 2 starts the retry request.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.hangqing.qiquan.QiQuanTTypePageContainer;

public class QiQuanTTypePageRefreshHandler extends Handler {
	private final QiQuanTTypePageContainer container;
	
	/**
	 * The no-argument Handler constructor ties this handler to the Looper of the thread that
	 * creates it.
	 */
	public QiQuanTTypePageRefreshHandler(final QiQuanTTypePageContainer container) {
		this.container = container;
	}

	public void handleMessage(Message msg) {
		// A null message and unknown codes are ignored.
		if (msg != null) {
			switch (msg.what) {
			case 1:
				QiQuanTTypePageContainer.prepareRequest(container);
				QiQuanTTypePageContainer.getMessageHandler(container)
						.sendEmptyMessageDelayed(3, QiQuanTTypePageContainer.getRequestDelay(container));
				break;
			case 2:
				QiQuanTTypePageContainer.startRequest(container, QiQuanTTypePageContainer.getRetryRequest(container));
				break;
			case 3:
				QiQuanTTypePageContainer.startRequest(container, QiQuanTTypePageContainer.getTTypeRequest(container));
				if (QiQuanTTypePageContainer.isRetryEnabled(container)) {
					QiQuanTTypePageContainer.prepareRetry(container);
					// schedule the follow-up request as message 2
					Message message = Message.obtain();
					message.what = 2;
					QiQuanTTypePageContainer.getMessageHandler(container)
							.sendMessageDelayed(message, QiQuanTTypePageContainer.getRetryDelay(container));
				}
				break;
			}
		}
	}
}
