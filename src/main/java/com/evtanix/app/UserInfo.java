/*
 * Keeps the signed-in user's account state for the app. A login string of key=value pairs joined
 * by '&' is parsed into the user name, password hash, expiry and web key. That string is also
 * written, DES-transformed, to a private file so the next start can reload it. The constructor
 * reads that file through loadContent(null), so a saved login is restored before any caller uses
 * the object. Listeners registered through addUserChangeListener are called back under the list's
 * own lock when loadContent runs or setSid accepts a session id. Beside these sit plain holders
 * for phone, email, third-party login and per-indicator purchase flags that a change of userid can
 * reset.
 */
package com.evtanix.app;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.evtanix.android.component.AuthProductBuyRequest;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.connect.auth.util.SidUtil;
import com.evtanix.middleware.environment.UserChangeListener;
import com.evtanix.security.DESEngine;
import com.evtanix.util.AppUtil;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.config.SPConfig;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

public class UserInfo 
{
	//未设置用户名的用户名前缀
	public static final String PARAM_USER_UNSET="mx_";
	
	/**
	 * loadContent marks the user temporary only when the loaded name starts with this prefix.
	 */
	public static final String PARAM_USER_TEMPORARY = "mt_";//临时用户的用户名前缀
	
	public static final String PARAM_USER_TEMPORARY_2 = "mp_";

	/**
	 * Keys of the login string; loadContent lowercases every key before lookup, so these must stay
	 * lowercase to match.
	 */
	public static final String PARAM_USER = "uname";

	public static final String PARAM_MD5 = "passwd";

	public static final String PARAM_DATE = "signvalid";
	
	public static final String PARAM_SID = "sid";

	private String userName = null;

	private String md5 = null;

	/**
	 * Taken from the signvalid value of the login string, and kept from the previous load when a
	 * later string lacks it.
	 */
	private String expirationData = null;
	
	/**
	 * Stays null until setSid gets a value that SidUtil.parseSID can parse.
	 */
	private String sid = null;

	/**
	 * Starts true, and stays true when a login string has no user name.
	 */
	private boolean isTemporary = true;
	
	public static final String ON_LINE="online";
	
	public static final String ACCOUNT="account";
	
	public static final String MOBILE_NUM = "mobile";
	
	public static final String EMAIL_INFO = "email";
	
	public static final String CKMOBILE="ckmobile";
	
	public static final String CKMOBILE_SP = "ckmobile_sp";
	
	public static final String CKMOBILE_AREA = "ckmobile_area";
	
	public static final String CKEMAIL="ckemail";
	
	public static final String WEBKEY = "webkey";
	
	public static final String THS_ACCOUNT = "thsaccount";
	
	public static final String USER_ID = "userid";
	
	public static final String THS_MD5_PWD = "userid"; 
	
	private static final String KEY = "REPLACE_WITH_KEY";
	
	//业务权限类型：无
	public static final int NO_PERMISSION = -1;
	
	//业务权限类型：WR
	public static final int WR_PERMISSION = 1;
	
	//业务权限类型：kdj
	public static final int KDJ_PERMISSION = 2;
	
	//业务权限类型：rsi
	public static final int RSI_PERMISSION = 3;
	
	//业务权限类型：macd
	public static final int MACD_PERMISSION = 4;
	
	/**
	 * Built once in the constructor from the bytes of KEY, and used both when the login file is
	 * written and when it is read.
	 */
	private DESEngine des = null;

	private static final String FILE_NAME = "user_info.dat";

	/**
	 * Every method that changes or walks this Vector synchronizes on it, so callbacks and
	 * registration do not interleave across threads.
	 */
	private Vector<UserChangeListener> listenerList = new Vector<UserChangeListener>();
	
	/**
	 * Only one listener is kept; registering again replaces the earlier one.
	 */
	private LoadUserInfoListener loadUserInfoListener;
	
	private static final String TAG="UserInfo";
	
	/** phoneNum 手机号码 */
	private String phoneNum = null;
	/** ths账户*/
	private String thsAccount;
	/** ths的md5密码 */
	private String thsMD5Pwd;
	/** phoneNumSp 手机运营商*/
	private String phoneNumSp;
	/** phoneNumArea 手机号码区域*/
	private String phoneNumArea;
	/** onLineTime 在线时间*/
	private String onLineTime;
	/** userEmail 邮箱*/
	private String userEmail;
	
	private String userid; 
	
	private String webkey;

	private String gcxOpenState;
	
	/*
	 * 是否开通了Web业务权限包
	 * -1：未开通；
	 * 1-4 ：WR，KDJ，RSI，MACD
	 */
	private int payForWebCloud = -1;
	
	/*******云增值*********/
	/** 用户组 id, 0 未知 */
	private int gid = 0;
	/** 第三方登录新用户标记, 1 为新用户 */
	private int newUserFlag = 0;
	/** 第三方登录的用户名 */
	private String thirdUserName;

	private boolean macdCloudBuy = false;
	private boolean kdjCloudBuy = false;
	private boolean wrCloudBuy = false;
	private boolean rsiCloudBuy = false;
	
	/**
	 * A null argument makes loadContent restore the saved login file, so the object comes up
	 * already holding the last login.
	 */
	protected UserInfo()
	{
		byte[] b = KEY.getBytes();
		des = new DESEngine(b);
		isTemporary = true;
		loadContent(null); 
	}

	/**
	 * A null listener is ignored and leaves the current one in place.
	 */
	public void registerLoadUserInfoListener(LoadUserInfoListener listener) {
		if (listener != null) {
			loadUserInfoListener = listener;
		} 
	}

	
	/**
	 * Returns null when the file is missing, empty or unreadable; loadContent treats that as
	 * nothing saved.
	 */
	private String getSavedInfo()
	{
		InputStream is = null;
		try {
			is = AppUtil.getContext().openFileInput(FILE_NAME);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if(is == null)
		{
			return null;
		}
		try
		{
			// Reads the whole file in a single read of available() bytes. It then runs the DES
			// engine over the buffer in place with the flag false, where saveUserInfo passes true.
			int size = is.available();
			if(size > 0)
			{
				byte[] data = new byte[size];
				is.read(data);
				des.Packet3Des0(data, data.length, false);
				return new String(data);
			}
			return null;
		}
		catch(IOException e)
		{
			Log.e(TAG, "IOException when getSavedInfo");
			return null;
		}
		finally
		{
			if(is != null)
			{
				try
				{
					is.close();
				}
				catch(IOException e){}
			}
		}
		
	}
	
	private void saveUserInfo(String content)
	{
		// Null or empty content is never written, so a saved login is not overwritten by nothing;
		// MODE_PRIVATE replaces the file rather than appending.
		if(content == null || content.length() == 0)
		{
			return;
		}
		OutputStream out = null;
		try {
			out = AppUtil.getContext().openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if(out == null)
		{
			return;
		}
		try
		{
			byte[] buf = content.getBytes();
			des.Packet3Des0(buf, buf.length, true);
			out.write(buf);
		}
		catch(IOException e)
		{
			Log.e(TAG, "IOException when saveUserInfo");
		}
		finally
		{
			if(out != null)
			{
				try
				{
					out.close();
				}
				catch(IOException e){}
			}
		}
	}
	
	/**
	 * Given content is saved first and then parsed. Null or empty content is read back from the
	 * saved file instead; if that is empty too, nothing changes and no listener is called.
	 * Example: 'UNAME=Abc&passwd=x1' sets userName to Abc and md5 to x1, while expirationData and
	 * webkey keep their earlier values.
	 */
	public void loadContent(String content)
	{
		if(TextUtils.isEmpty(content))
		{
			content = getSavedInfo();
			if(TextUtils.isEmpty(content))
			{
				return;
			}
		}
		else
		{
			saveUserInfo(content);
		}
		String[] lines = HexinUtils.split(content, "&");
		Hashtable<String, String> params = new Hashtable<String, String>(lines.length);
		for(int i=0; i<lines.length; i++)
		{
			// An entry without '=' gives fewer than two parts and is skipped; the key is
			// lowercased, but the value keeps its case.
			String[] pair = HexinUtils.split(lines[i], "=");
			if(pair == null || pair.length < 2)
			{
				continue;
			}
			params.put(pair[0].toLowerCase(), pair[1]);
		}
		// The name before this load is passed to listeners and decides whether cookies are
		// cleared.
		String oldUser = userName;
		Object val = params.get(PARAM_USER);
		if(val != null) 
		{
			userName = (String)val;
			isTemporary = userName.startsWith(PARAM_USER_TEMPORARY);
			// logs to track the unexpected onNameChanged event
			if (oldUser == null || oldUser.equals(userName) == false) {
				Log.i("sendlog", "loadContent oldUser="+oldUser+",newUser="+userName);	
				RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
				if (runtimeDataManager != null) {
					runtimeDataManager.setHasInputRightMobile(false);
				}
				if ((oldUser!=null)&&(!oldUser.equals(userName))) {
					// 用户名发生变化时，清理所有cookie
					CookieManager cookieManager = CookieManager.getInstance();
					cookieManager.removeAllCookie();
				}
			}
		}else{
			// With no uname, the user becomes a temporary user with an empty name.
			userName="";
			isTemporary = true;
			RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
			if (runtimeDataManager != null) {
				runtimeDataManager.setHasInputRightMobile(false);
			}
		}
		val = params.get(PARAM_MD5);
		if(val != null) md5 = (String)val;
		val = params.get(PARAM_DATE);
		if(val != null) expirationData = (String)val;
		val = params.get(WEBKEY);
		if(val instanceof String) webkey = (String)val;
		// Listeners are told on every load that gets this far, even when the name did not change,
		// so onNameChanged can receive equal old and new names.
		synchronized(listenerList)
		{
			int size = listenerList.size();
			int i = 0;
			try
			{
				// The size is read once before the loop. If the list shrinks during a callback,
				// elementAt fails, and the catch rethrows with the size, index and both names so
				// the log shows where.
				for(i=0; i<size; i++)
				{
					listenerList.elementAt(i).onNameChanged(oldUser, userName);
				}
			}
			catch(ArrayIndexOutOfBoundsException ex)
			{
				throw new ArrayIndexOutOfBoundsException("UserInfo loadContent size="+size+", i="+i+", oldUser="+oldUser+", userName="+userName);
			}
		}
		
	}

	/**
	 * 
	 *@描述 更改userid时进行对应的操作
	 *@param uid
	 */
	public void onUseridChange(String uid){
		
		// setUserid passes the old id, so this compares the new userid with it. Moving to a
		// different non-null id clears all four purchase flags and the request flags; setting null
		// or the same id keeps them.
		if (userid != null && !userid.equals(uid)){
			macdCloudBuy = false;
			kdjCloudBuy = false;
			wrCloudBuy = false;
			rsiCloudBuy = false;
			AuthProductBuyRequest.setAllRequestFlag(false);
		}
	}

	public String getUserName() {
		// Callers get "" instead of null before any name is loaded.
		if (userName == null) {
			
			return "";
		}
		return userName;
	}

	public String getMd5() {
		return md5;
	}

	public String getExpirationData() {
		return expirationData;
	}
	
	public String getSid() {
		return sid;
	}

	public boolean isTemporary() {
		return isTemporary;
	}

	public boolean isUnsetName() {
		// True only for a non-null name beginning with 'mx_'.
		return userName != null && userName.startsWith(PARAM_USER_UNSET);
	}
	/**
	 * The technical indicator whose settings the cloud sync protocol asked for: 1 wr, 2 kdj, 3 rsi,
	 * 4 macd.
	 */
	private int syncTechIndex;

	public void setSyncTechIndex(int index) {
		syncTechIndex = index;
	}

	public void setSid(String value)
	{
		// The old sid is cleared first, so a null or unparseable value leaves sid null without
		// telling any listener.
		String oldSid = sid;
		sid=null;
		if(value == null)
		{
			return;
		}
		String temp = SidUtil.parseSID(value);
		if(temp == null)
		{
			return;
		}
		// Listeners are called only after a parse succeeds; the old sid they receive may be null.
		sid = temp;
		synchronized(listenerList)
		{
			int size = listenerList.size();
			int i = 0;
			try
			{
				for(i=0; i<size; i++)
				{
					listenerList.elementAt(i).onSidChanged(oldSid, sid);
				}
			}
			catch(ArrayIndexOutOfBoundsException ex)
			{
				throw new ArrayIndexOutOfBoundsException("UserInfo setSid size="+size+", i="+i+", oldSid="+oldSid+", this.sid="+this.sid);
			}
		}
		
	}
	
	public void addUserChangeListener(UserChangeListener listener)
	{
		// Listeners without a license are ignored. Unless the new listener is multiable, the first
		// listener with an equal license is removed before it is added. The new listener goes to
		// the end of the list, so it is called after the others.
		if(listener == null || listener.getUserLicense()==null)
		{
			return;
		}
		synchronized(listenerList)
		{
			removeExistListener(listener);
			listenerList.add(listener);
		}
	}
	
	/**
	 * Called only while add holds the listenerList lock; removes the first match only.
	 */
	private void removeExistListener(UserChangeListener listener)
	{
		if(listener==null || listener.isMultiable()){
			return;
		}
		String l = listener.getUserLicense();
		if(l==null){
			return;
		}
		int len = listenerList.size();
		for(int i=0;i<len; i++){
			UserChangeListener temp = listenerList.elementAt(i);
			String s = temp.getUserLicense();
			if(l.equals(s)){
				listenerList.removeElementAt(i);
				return;
			}
		}
	}
	
	/**
	 * Matches by identity rather than by license, and removes the first match only.
	 */
	public void removeUserChangeListener(UserChangeListener listener)
	{
		synchronized(listenerList)
		{
			int size = listenerList.size();
			for(int i=0; i<size; i++)
			{
				UserChangeListener temp = listenerList.elementAt(i);
				if(listener == temp)
				{
					listenerList.removeElementAt(i);
					return ;
				}
			}
		}
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	/**
	 * An unset or empty phone falls back to the value stored under the current userid in the
	 * 'sp_userinfo_mobile_record' preferences; returns "" when none is stored.
	 */
	public String getPhoneNum() {
		if(phoneNum == null || "".equals(phoneNum)){
			String phone = SPConfig.getStringSPValue(AppUtil.getContext(), "sp_userinfo_mobile_record", userid);
			return phone == null ? "" : phone;
		}
		return phoneNum;
	}

	public String getUserid() {
		return userid;
	}

	/**
	 * Most callers read the user id under this name.
	 */
	public String getUserId() {
		return getUserid();
	}

	/**
	 * The new id is stored before onUseridChange runs, because that method compares this.userid
	 * with the old id it is given.
	 */
	public void setUserid(String userid) {
		String oldeUserId = this.userid;
    	this.userid = userid;
    	onUseridChange(oldeUserId);
	}
	public void setThsAccount(String thsAccount) {
		this.thsAccount = thsAccount;
	}

	public String getThsAccount() {
		return thsAccount;
	}
	public void setThsMD5Pwd(String thsMD5Pwd) {
		this.thsMD5Pwd = thsMD5Pwd;
	}

	public String getThsMD5Pwd() {
		return thsMD5Pwd;
	}
	
	public String getPhoneNumSp() {
		return phoneNumSp;
	}

	public void setPhoneNumSp(String phoneNumSp) {
		this.phoneNumSp = phoneNumSp;
	}

	public String getPhoneNumArea() {
		return phoneNumArea;
	}

	public void setPhoneNumArea(String phoneNumArea) {
		this.phoneNumArea = phoneNumArea;
	}
	/**
	 * 在线天数
	 * @return String
	 */
	/**
	 * 电子柜台开通状态(用户信息应答的flag_gcx)，"0"为未开通
	 */
	public String getGcxOpenState() {
		return gcxOpenState;
	}

	public void setGcxOpenState(String gcxOpenState) {
		this.gcxOpenState = gcxOpenState;
	}

	public String getOnLineTime() {
		return onLineTime;
	}

	public void setOnLineTime(String onLineTime) {
		Log.e("dev", "userInfo -> setOnLineTime -> " + onLineTime);
		this.onLineTime = onLineTime;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}


	public boolean isMacdCloudBuy() {
		return macdCloudBuy;
	}

	/**
	 * check产品购买情况，未购买时返回false
	 * @return
	 */
	public boolean checkMacdCoverTech(){
		// Returns true only when macdCloudBuy is set; every other path returns false.
		if (macdCloudBuy){
			return macdCloudBuy;
		}
		if(userName!=null&&userName.startsWith("mt_")){
			return false;
		}
		RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
		if(runtimeDataManager!=null){
			if(runtimeDataManager.isSendMACDAuthProductBuyRequest() == false){
				return false;
			}
		}
		return false;
	}
	
	public boolean checkKdjCoverTech(){
		if (kdjCloudBuy){
			return kdjCloudBuy;
		}
		if(userName!=null&&userName.startsWith("mt_")){
			return false;
		}
		RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
		if(runtimeDataManager!=null){
			if(runtimeDataManager.isSendKDJAuthProductBuyRequest() == false){
				return false;
			}
		}
		return false;
	}
	
	public boolean checkWrCoverTech(){
		if (wrCloudBuy){
			return wrCloudBuy;
		}
		if(userName!=null&&userName.startsWith("mt_")){
			return false;
		}
		RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
		if(runtimeDataManager!=null){
			if(runtimeDataManager.isSendWRAuthProductBuyRequest() == false){
				return  false;
			}
		}
		return false;
	}
	
	public boolean checkRsiCoverTech(){
		if (rsiCloudBuy){
			return rsiCloudBuy;
		}
		if(userName!=null&&userName.startsWith("mt_")){
			return false;
		}
		RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
		if(runtimeDataManager!=null){
			if(runtimeDataManager.isSendRSIAuthProductBuyRequest() == false){
				return false;
			}

		}
		return false;
	}
	

	/**
	 * 设置macd是否已经开通指标权限
	 * @param macdCloudBuy
	 */
	public void setMacdCloudBuy(boolean macdCloudBuy) {
		this.macdCloudBuy = macdCloudBuy;
	}
	public String getWebkey() {
		return webkey;
	}

	/**
	 * 获取用户信息完毕后通知需要回调的地方
	 */
	public void loadFinish() {
		// Does nothing when no listener was registered.
		if (loadUserInfoListener != null) {
			loadUserInfoListener.onLoadUserInfoFinish();
		}
    }

	public int getGid() {
		return gid;
	}

	public int getNewUserFlag() {
		return newUserFlag;
	}

	public void setThirdUserName(String thirdUserName) {
		this.thirdUserName = thirdUserName;
	}

	/**
	 * The app exits: the user name is remembered as the last one and the pages' listeners go.
	 */
	public void onExitApp() {
		// Saves the last name before the listeners are cleared; the account fields themselves stay
		// loaded.
		saveLastUsername();
		resetUserInfo();
	}

	/* 清空用户变化监听*/
	public void resetUserInfo() {
		// Only the listener list is cleared; the user fields are kept.
		synchronized(listenerList){
			listenerList.clear();
		}
	}
	
	public boolean isKdjCloudBuy() {
		return kdjCloudBuy;
	}

	public boolean isWrCloudBuy() {
		return wrCloudBuy;
	}

	public boolean isRsiCloudBuy() {
		return rsiCloudBuy;
	}
	/**
	 * KDJ是否已经开通业务权限包
	 * @param kdjCloudBuy
	 */
	public void setKdjCloudBuy(boolean kdjCloudBuy) {
		this.kdjCloudBuy = kdjCloudBuy;
	}

	/**
	 * WR是否已经开通指标权限
	 * @param wrCloudBuy
	 */
	public void setWrCloudBuy(boolean wrCloudBuy) {
		this.wrCloudBuy = wrCloudBuy;
	}
	
	/**
	 * rsi是否已经开通指标权限
	 * @param rsiCloudBuy
	 */
	public void setRsiCloudBuy(boolean rsiCloudBuy) {
		this.rsiCloudBuy = rsiCloudBuy;
	}

	/**
	 * 获取web端开通的套餐包具体类型
	 * @return
	 */
	public int getPayForWebCloud() {
		return payForWebCloud;
	}

	/**
	 * 设置web端开通的套餐包具体类型
	 * 不开通套餐包：-1
	 * WR：1
	 * KDJ：2
	 * rsi:3
	 * MACD:4
	 * @param payForWebCloud
	 */
	public void setPayForWebCloud(int payForWebCloud) {
		this.payForWebCloud = payForWebCloud;
	}

	
	/**
	 * 保存上次登陆的用户名
	 */
	public void saveLastUsername(){
		// Temporary users and empty names are not remembered, so the stored last name keeps the
		// previous real account.
		if (!isTemporary() && !TextUtils.isEmpty(userName)){
			SPConfig.saveStringSPValue(AppUtil.getContext(), "_sp_last_username",
					"last_username", userName);
		}
	}

	public boolean hasLevel1Permission() {
		return this.mLevel1Permission;
	}

	public void setLevel1Permission(boolean hasLevel1Permission) {
		this.mLevel1Permission = hasLevel1Permission;
	}

	public boolean hasLevel2Permission() {
		return this.mLevel2Permission;
	}

	public void setLevel2Permission(boolean hasLevel2Permission) {
		this.mLevel2Permission = hasLevel2Permission;
	}

	public String getLevel2PermissionEndTime() {
		return this.mLevel2PermissionEndTime;
	}

	public void setLevel2PermissionEndTime(String level2PermissionEndTime) {
		this.mLevel2PermissionEndTime = level2PermissionEndTime;
	}
	
	/** 是否有权限访问level1 **/
	private boolean mLevel1Permission = false;
	/** 是否有权限访问level2 **/
	private boolean mLevel2Permission = false;
	/** level2权限 结束时间 **/
	private String mLevel2PermissionEndTime = "";

	/** 第三方登录的用户名（昵称），由 setThirdUserName 保存 */
	public String getNickName() {
		return thirdUserName;
	}

	/** 上次保存的发帖草稿，清除草稿时置空 */
	private String lastContent;

	public void setLastContent(String lastContent) {
		this.lastContent = lastContent;
	}

	/** 账号查询返回的密码（PARAM_MD5 "passwd"），getMd5 读取 */
	public void setPasswd(String passwd) {
		// Writes the same field that loadContent fills from passwd, so a later load carrying
		// passwd overwrites this value.
		this.md5 = passwd;
	}

	/** 第三方登录绑定的本应用用户名（LoginAuthTask） */
	private String bindUserName;

	public void setBindUserName(String bindUserName) {
		this.bindUserName = bindUserName;
	}

	/** The user's nickname in the lgt (community) pages, as the server gave it (LgtContent) */
	private String lgtNickName;

	public String getLgtNickName() {
		return lgtNickName;
	}

	public void setLgtNickName(String lgtNickName) {
		this.lgtNickName = lgtNickName;
	}
}
