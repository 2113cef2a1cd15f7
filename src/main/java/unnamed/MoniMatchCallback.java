/*
 * Account-query callback for the match entry. A result with function id 5 posts a goto-frame
 * action to the match view, so the navigation runs on the UI thread. Messages and other results
 * are ignored.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQAction;

class MoniMatchCallback implements LoginManager.LoginListener {

	MoniMatchCallback(MoniMatchClickListener listener) {
		clickListener = listener;
	}

	@Override
	public void showMessage(String title, String message) {
	}

	@Override
	public void onResult(int funcId, PageData pageData) {
		if (funcId == 5) {
			EQAction action = new EQGotoFrameAction(1, 5001);
			clickListener.matchView.post(new MoniMatchExecuteActionRunnable(this, action));
		}
	}

	final MoniMatchClickListener clickListener;

}
