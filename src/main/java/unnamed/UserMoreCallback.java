/*
 * Account-query callback for the more-accounts view. A result with function id 5 posts a
 * goto-frame action to the view, so the navigation runs on the UI thread. Messages and other
 * results are ignored.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.android.weituo.moni.WeituoLoginMoniUserMore;

public class UserMoreCallback implements LoginManager.LoginListener {

	public UserMoreCallback(WeituoLoginMoniUserMore moreView) {
		this.moreView = moreView;
	}

	@Override
	public void showMessage(String title, String message) {
	}

	@Override
	public void onResult(int funcId, PageData pageData) {
		if (funcId == 5) {
			EQAction action = new EQGotoFrameAction(1, 5001);
			moreView.post(new UserMoreActionRunnable(this, action));
		}
	}

	final WeituoLoginMoniUserMore moreView;

}
