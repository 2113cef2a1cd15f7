package unnamed;

import com.selmelin.cowork.AxIMAndroidAPI;

public class AxImRunnable implements Runnable{
	final AxIMAndroidAPI api;
	
	public AxImRunnable(AxIMAndroidAPI api) {
		this.api = api;
	}

	@Override
	public void run() {
		// Sets the camera device name from the call id before starting the agent with the values
		// stored on api.
		AxIMAndroidAPI.invokeSetCameraDeviceName(api, AxIMAndroidAPI.getCallId(api));
		AxIMAndroidAPI.invokeStartAgent(api, AxIMAndroidAPI.getServerAddress(api), 
				AxIMAndroidAPI.getServerPort(api), AxIMAndroidAPI.getUserName(api), 
				AxIMAndroidAPI.getPassword(api), AxIMAndroidAPI.getGuestName(api), 
				AxIMAndroidAPI.getAccountId(api), AxIMAndroidAPI.getToken(api), AxIMAndroidAPI.getOrganization(api), AxIMAndroidAPI.getMode(api));
	}
}
