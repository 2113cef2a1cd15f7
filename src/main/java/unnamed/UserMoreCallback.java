package unnamed;

import com.evtanix.android.weituo.moni.WeituoLoginMoniUserMore;

public class UserMoreCallback implements LoginListener {

	public UserMoreCallback(WeituoLoginMoniUserMore moreView) {
		this.moreView = moreView;
	}

	@Override
	public void showMessage(String title, String message) {
	}

	@Override
	public void onResult(int funcId, PageData pageData) {
		// Only function id 5 is handled. Posting to the view makes the action execute on the UI
		// thread.
		if (funcId == 5) {
			Action action = new ActionRequest2(1, 5001);
			moreView.post(new UserMoreActionRunnable(this, action));
		}
	}

	final WeituoLoginMoniUserMore moreView;

}
