/*
 * Runnable that refreshes the page's Yyb info, using mAccountNatureType as read when the task
 * runs, not when it was built.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoAddAccountPage;

public class AddAccountRefreshTask implements Runnable {
	
	final WeituoAddAccountPage page;
	
	public AddAccountRefreshTask(WeituoAddAccountPage page) {
		this.page = page;
	}
	
	@Override
	public void run() {
		WeituoAddAccountPage.updateYybInfo(this.page, this.page.mAccountNatureType);
	}
}
