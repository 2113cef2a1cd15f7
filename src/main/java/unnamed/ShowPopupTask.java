/*
 * Shows the nickname popup only when LgtContent reports a valid nickname state, the post popup is
 * absent or not showing, and needsNickName returns false.
 */
package unnamed;

import com.evtanix.android.lgt.LgtContent;

public class ShowPopupTask implements Runnable {
	
	final LgtContent content;
	
	public ShowPopupTask(LgtContent content) {
		this.content = content;
	}

	@Override
	public void run() {
		if (LgtContent.isNickNameValid(content)
				&& (LgtContent.getPostPopup(content) == null
				|| !LgtContent.getPostPopup(content).isShowing())
				&& !content.needsNickName()) {
			LgtContent.showNickNamePopupOf(content);
		}
	}

}
