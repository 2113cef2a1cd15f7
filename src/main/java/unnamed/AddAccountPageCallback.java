package unnamed;

import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.component.WeituoAddAccountPage;

public class AddAccountPageCallback implements LoginRequester.LoginCallback {
	
	final WeituoAddAccountPage page;
	
	public AddAccountPageCallback(WeituoAddAccountPage page) {
		this.page = page;
	}
	
	@Override
	public void onError(String authToken, String info,
			TransLoginInfo requestInfo)
	{
		// Error, timeout and reply all reset requestTime to 0 first.
		this.page.requestTime = 0;
	}
	
	@Override
	public void onTimeout(String authToken, String info,
			TransLoginInfo requestInfo)
	{
		this.page.requestTime = 0;
	}
	
	@Override
	public void onReceive(StuffBaseStruct message, TransLoginInfo requestInfo) {
		this.page.requestTime = 0;
		
		if (message instanceof StuffTextStruct) {
			WeituoAddAccountPage.a(this.page, this.page
					.handleErrorResponse((StuffTextStruct) message));
		}
		else if (message instanceof StuffResourceStruct) {
			WeituoAddAccountPage.a(this.page, this.page
					.handleBinaryResponse((StuffResourceStruct) message));
		}
		
		// Runs after any reply while a(page) is false, including replies that are neither
		// ErrorResponse nor BinaryResponse.
		if (!WeituoAddAccountPage.a(this.page)) {
			SwitchAccountManager.getInstance().loginDefault(false, false);
		}
	}
}
