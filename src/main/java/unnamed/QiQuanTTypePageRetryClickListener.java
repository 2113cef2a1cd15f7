/*
 * Retry button click handler: when the container holds a retry request, it starts that request;
 * when it holds none, the click does nothing.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.hangqing.qiquan.QiQuanTTypePageContainer;

public class QiQuanTTypePageRetryClickListener implements View.OnClickListener {
	private final QiQuanTTypePageContainer container;
	
	public QiQuanTTypePageRetryClickListener(final QiQuanTTypePageContainer container) {
		this.container = container;
	}

	@Override
	public void onClick(View v) {
		if (QiQuanTTypePageContainer.getRetryRequest(container)!=null) {
			// Starts the request at once, unlike message 2, which waits for the retry delay.
			QiQuanTTypePageContainer.startRequest(container, QiQuanTTypePageContainer.getRetryRequest(container));
		}
	}
}
