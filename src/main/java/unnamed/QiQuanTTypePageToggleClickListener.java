/*
 * Click handler that restarts the container's T-type request and does nothing when there is none.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.hangqing.qiquan.QiQuanTTypePageContainer;

public class QiQuanTTypePageToggleClickListener implements View.OnClickListener {
	private final QiQuanTTypePageContainer container;
	
	public QiQuanTTypePageToggleClickListener(final QiQuanTTypePageContainer container) {
		this.container = container;
	}
	
	@Override
	public void onClick(View v) {
		if (QiQuanTTypePageContainer.getTTypeRequest(container) != null) {
			// The instance flag is set to false before the request starts, so it is already
			// cleared when startRequest runs.
			QiQuanTTypePageContainer.setInstance(container, false);
			QiQuanTTypePageContainer.startRequest(container, QiQuanTTypePageContainer.getTTypeRequest(container));
		}
	}

}
