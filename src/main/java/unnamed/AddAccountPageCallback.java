/*
 * Receives login results for the add-account page. Every callback resets page.timestamp to 0.
 * onLoginComplete also sets the page's login lock from whatever the page's handler returns for a
 * text or resource struct. When the page is not locked afterwards, it starts a default login
 * through SwitchAccountManager.
 */
package unnamed;

import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.component.WeituoAddAccountPage;

public class AddAccountPageCallback implements WeituoLoginManager.LoginCallback {
	
	final WeituoAddAccountPage page;
	
	public AddAccountPageCallback(WeituoAddAccountPage page) {
		this.page = page;
	}
	
	@Override
	public void onLoginFailure(String authToken, String info,
			TransLoginInfo requestInfo)
	{
		this.page.timestamp = 0;
	}
	
	@Override
	public void onLoginSuccess(String authToken, String info,
			TransLoginInfo requestInfo)
	{
		this.page.timestamp = 0;
	}
	
	@Override
	public void onLoginComplete(StuffBaseStruct message, TransLoginInfo requestInfo) {
		this.page.timestamp = 0;
		
		// A message of any other type leaves the lock as it was, so the check below sees its
		// earlier value.
		if (message instanceof StuffTextStruct) {
			WeituoAddAccountPage.setLoginLocked(this.page, this.page
					.handleTextStruct((StuffTextStruct) message));
		}
		else if (message instanceof StuffResourceStruct) {
			WeituoAddAccountPage.setLoginLocked(this.page, this.page
					.handleStructQuery((StuffResourceStruct) message));
		}
		
		// loginDefault runs only when no lock is set; a locked page stops here.
		if (!WeituoAddAccountPage.isLoginLocked(this.page)) {
			SwitchAccountManager.getInstance().loginDefault(false, false);
		}
	}
}
