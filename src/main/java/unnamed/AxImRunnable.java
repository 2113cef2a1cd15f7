/*
 * Starts the native agent on whatever thread runs it. It first sets the camera device name from
 * the call id, then starts the agent with the server, port, credentials, token, account,
 * organization and mode held by the API object.
 */
package unnamed;

import com.selmelin.cowork.AxIMAndroidAPI;

public class AxImRunnable implements Runnable{
	final AxIMAndroidAPI api;
	
	public AxImRunnable(AxIMAndroidAPI api) {
		this.api = api;
	}

	@Override
	public void run() {
		AxIMAndroidAPI.nativeSetCameraDeviceName(api, AxIMAndroidAPI.getCallId(api));
		AxIMAndroidAPI.nativeStartAgent(api, AxIMAndroidAPI.getServerAddress(api), 
				AxIMAndroidAPI.getServerPort(api), AxIMAndroidAPI.getUserName(api), 
				AxIMAndroidAPI.getPassword(api), AxIMAndroidAPI.getGuestName(api), 
				AxIMAndroidAPI.getToken(api), AxIMAndroidAPI.getAccountId(api), AxIMAndroidAPI.getOrganization(api), AxIMAndroidAPI.getMode(api));
	}
}
