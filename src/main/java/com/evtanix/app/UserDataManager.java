/*
 * Keeps one process-wide UserInfo, created together with its lazily built singleton manager.
 */
package com.evtanix.app;

public class UserDataManager {
	
	/**
	 * volatile lets threads passing the unlocked first null check see a fully built instance.
	 */
	private static volatile UserDataManager sUserDataManager = null;
	private UserInfo mUserInfo; 
	
	private UserDataManager() {
		mUserInfo = new UserInfo();
	}
	
	public static UserDataManager instance() {
		if (sUserDataManager == null) {
			synchronized (UserDataManager.class) {
				if (sUserDataManager == null) {
					sUserDataManager = new UserDataManager();
				}
			}
		}
		return sUserDataManager;
	}
	
	public UserInfo getUserInfo() {
		return mUserInfo;
	}

}
