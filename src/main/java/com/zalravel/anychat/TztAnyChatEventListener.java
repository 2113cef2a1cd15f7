/*
 * Declares seven session callbacks; TztAnyChatSDK holds one listener and posts OnVideoConnect to
 * it on the main thread.
 */
package com.zalravel.anychat;

/**
 * Events of a video witness session (see TztAnyChatSDK).
 */
public interface TztAnyChatEventListener {
	void OnVideoConnect(boolean bSuccess);

	void OnVideoConnectDis(int errorCode);

	void OnVideoLogin(int dwErrorCode, boolean bSuccess);

	void OnVideoBegin(int dwErrorCode, int dwUserID);

	void OnVideoCheck(int dwUserID);

	void OnVideoOnLine(int[] userID, int roomid);

	void OnVideoCheckLeave(int dwUserID);
}
