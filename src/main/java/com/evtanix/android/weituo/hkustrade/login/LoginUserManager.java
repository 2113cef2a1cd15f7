/*
 * Keeps the names of past logins as one comma-separated string in preferences under a fixed key
 * pair, and holds the current user's name in a static field. Saving an already-listed name swaps
 * it to the front. EncodeUserLog and DecodeUserLog return their input unchanged, so the stored
 * text is the list itself.
 */
package com.evtanix.android.weituo.hkustrade.login;

import android.text.TextUtils;

import com.evtanix.util.config.SPConfig;

public class LoginUserManager {
	private static String currentLoginUserName;
	/**
	 * Names are kept as one comma-separated list with the most recently saved first. Empty names
	 * are ignored, and a name is treated as present if any entry equals it.
	 */
	public static void saveLoginUser(String userName){
		if(TextUtils.isEmpty(userName)){
			return ;
		}
		String loginUserNames = getLoginUserNames();
		StringBuilder sb  = new StringBuilder();
		if(!TextUtils.isEmpty(loginUserNames)){
			// Wrapping both sides in commas makes "ab" match only a whole entry, not the tail of
			// "xab".
			if(("," + loginUserNames + ",").contains("," + userName + ",")){
				String[] users = loginUserNames.split(",");
				if(users.length<1||users[0].equals(userName)){
					return ;
				}
				// This is a swap, not a shift: saving "c" into "a,b,c" gives "c,b,a".
				for(int i=0;i<users.length;i++){
					if(users[i].equals(userName)){
						String temp = users[0];
						users[0] = users[i];
						users[i] = temp;
					}
				}
				
				
				int j = 0;
				while(j<users.length){
					if(j!=users.length-1){
						sb.append(users[j]);
						sb.append(",");
					}else{
						sb.append(users[j]);
					}
					j++;
				}
				String loginUserName= EncodeUserLog(sb.toString());
				SPConfig.saveStringSPValue("_sp_key_1223", "_sp_1223", loginUserName);
			}else{
				// A new name is prepended: saving "a" into "b,c" stores "a,b,c".
				String loginUserName= EncodeUserLog(sb.insert(0, ",").insert(0, userName).append(loginUserNames).toString());
				SPConfig.saveStringSPValue("_sp_key_1223", "_sp_1223", loginUserName);
			}
		}else{
			String loginUserName= EncodeUserLog(userName);
			SPConfig.saveStringSPValue("_sp_key_1223", "_sp_1223", loginUserName);
		}
	}
	
	public static String getLoginUserNames(){
		String loginUserName = SPConfig.getStringSPValue("_sp_key_1223", "_sp_1223");
		if(!TextUtils.isEmpty(loginUserName)){
			loginUserName= DecodeUserLog(loginUserName);
		}
		return loginUserName;
	}
	
	public static String getCurrentLoginUserName(){
		return currentLoginUserName;
	}
	
	public static void setCurrentLoginUserName(String loginUserName){
		currentLoginUserName = loginUserName;
	}
	public static String EncodeUserLog(String userlog) {
		   return userlog;
	}

	public static String DecodeUserLog(String userlog) {
		  return userlog;
	}
}
