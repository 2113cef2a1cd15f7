/*
 * Keeps the credentials of the last successful trading login in a singleton and replays them as a
 * re-login request when the network layer asks for one, but only within ten minutes of that login.
 * loginWeiTuo builds a tagged login packet from a WeituoUserInfo, parks it as the static pending
 * attempt, sends it and arms a 20-second timeout. receive handles the reply: it stops the timeout,
 * and on success sets the login state and notifies the listener, while on failure it logs out.
 * saveAttemptUserInfoToTransReloginInfo promotes the pending attempt into transReloginInfo and
 * stamps the time, and until it runs handleTransRelogin does nothing. The static qsid and
 * weituoInfoManager are filled only when getInstance creates the object, which is also the only
 * way to obtain one.
 */
package com.evtanix.util.business;

import android.app.Activity;
import android.content.Context;

import com.evtanix.android.WeituoNewUtil;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.Page;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.xinan.LoginType;
import com.evtanix.android.xinan.XNUserInfoManager;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.SecurityIdManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.node.EQNodeManager;
import com.evtanix.common.util.SPHelper;
import com.evtanix.exception.QueueFullException;
import com.evtanix.exception.handler.ExceptionHandler;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.util.Log;
import com.evtanix.util.data.HXDataOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Passes its queue id with the requests it sends and takes replies through receive, which it
 * forwards to nwc afterwards.
 */
public class TransAutoReloginManager implements NetWorkClinet {

	/**
	 * 交易登录信息
	 *
	 */
	public class TransReloginInfo implements Cloneable {

		public String strAccount;// 资金账号
		public String strPwdJY;// 交易密码
		public String strPwdTX;// 通讯密码
		public String strYyb;// 营业部
		public String strAccountType;// 账号类型
		public String strDynamicToken;// 动态令牌
		public String yybinfo;						//格式为wtid#qsid#dtkltype#zztype#
		public String strMobileNum;					//手机号
		public String strAutnCode;					//验证码
		public int loginMode;//登录方式，默认为0
		/**
		 * When true, handleTransRelogin sends the 70034 request even if the runtime XY state is
		 * off; any resource reply clears it.
		 */
		public boolean tryXyLogin = false;

        public TransReloginInfo(String account, String password, String passwordTX, String yyb, String accountType,
				String dynamicToken,String yybinfo,String mobileNum,String autn_code,int loginMode) {

			this.strAccount = account;
			this.strPwdJY = password;
			this.strPwdTX = passwordTX;
			this.strYyb = yyb;
			this.strAccountType = accountType;
			this.strDynamicToken = dynamicToken;
			this.yybinfo = yybinfo;
			this.strMobileNum = mobileNum;
			this.strAutnCode = autn_code;
			this.loginMode = loginMode;

		}
        /**
         * Same as the ten-argument constructor, with loginMode fixed at 0.
         */
        public TransReloginInfo(String account, String password, String passwordTX, String yyb, String accountType,
                                String dynamicToken,String yybinfo,String mobileNum,String autn_code) {

            this.strAccount = account;
            this.strPwdJY = password;
            this.strPwdTX = passwordTX;
            this.strYyb = yyb;
            this.strAccountType = accountType;
            this.strDynamicToken = dynamicToken;
            this.yybinfo = yybinfo;
            this.strMobileNum = mobileNum;
            this.strAutnCode = autn_code;
            this.loginMode = 0;

        }

		@Override
		protected TransReloginInfo clone() throws CloneNotSupportedException {
			return (TransReloginInfo)super.clone();
		}
	}

	/**
	 * Lazy, synchronized singleton; the context argument is not used. Config and manager lookups
	 * go through the UI manager's activity and run only on creation, so after destroyInstance the
	 * next call reads them again.
	 */
	public static synchronized TransAutoReloginManager getInstance(Context context){
		if(instance == null){
			instance = new TransAutoReloginManager();
			HangqingConfigManager hqConfigManager = new HangqingConfigManager(MiddlewareProxy.getUiManager().getActivity());
			qsid =  hqConfigManager.getConfig("qsid");
			weituoInfoManager = WeituoUserInfoManager.getInstance(MiddlewareProxy.getUiManager().getActivity());
		}
		return instance;
	}

	/**
	 * Reads the id of the static instance rather than this; a full queue gives -1, which callers
	 * then send as the string "-1".
	 */
	public int getInstanceid() {
		int instanceId = -1;
		try {
			instanceId = QueueManagement.getId(instance);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	/**
	 * Every resource reply clears tryXyLogin and cancels the login timeout before its type is
	 * checked, so even a non-login resource ends the 20-second wait. Control structures trigger a
	 * re-login, text structures are only logged, and every structure is finally handed to nwc.
	 */
	public void receive(StuffBaseStruct structBase) {
		if (structBase instanceof StuffResourceStruct) {
			Log.sysout("StuffResourceStruct");
			if(this.transReloginInfo!=null){
				this.transReloginInfo.tryXyLogin = false;
			}
			stopWtlTimerTask();

			final StuffResourceStruct strus = (StuffResourceStruct) structBase;

			// Type 1 is treated as the login answer: with a buffer it counts as success, and
			// without one it records exception 5 and calls transLogout. Other types only stop the
			// timer.
			if (strus.getType() == 1 ) {// 登录成功
				if (strus != null
						&& strus.getBuffer() != null) {

					//登陆交易标识
					RuntimeDataManager runData = MiddlewareProxy.getmRuntimeDataManager();
					if (runData != null) {
						runData.setLoginState(true);
					}
					// Runs before the listener is told, so cached encrypted page data is uploaded
					// first.
					requestEncrptyAfterWeituoRelogin();

					// Only for qsid "73", and only when the last login type was USER, cached user
					// info is cleared and fetched again for the stored account.
					if ("73".equals(qsid)) {	//重新请求用户信息

						XNUserInfoManager xuiManager = XNUserInfoManager.getInstance();
						if (xuiManager != null) {

							if (LoginType.USER.equals(xuiManager.getLastLoginType())) {
								xuiManager.clearUserInfo();
								xuiManager.requestUserInfo(getWeiTuoAccount(), null);
							}

						}
					}

					// The listener receives the user-info manager's current account, not the data
					// held in transReloginInfo.
					WeituoUserInfo weituoUserInfo = WeituoUserInfoManager.getInstance(MiddlewareProxy.getUiManager()
							.getActivity()).getCurrentAccount();

					// 登录之后执行
					if (mWeituoLoginStateListener != null) {
						mWeituoLoginStateListener.onWeituoLoginSuccess(weituoUserInfo);
					}
				} else {// 登录失败
					MiddlewareProxy.recordWeituoException( 5, -1 );
					transLogout();
				}
			}

		} else if(structBase instanceof StuffCtrlStruct){
			handleTransRelogin();
		}

		if (structBase instanceof StuffTextStruct) {
			StuffTextStruct st = (StuffTextStruct) structBase;
			String caption = st.getCaption();
			String content = st.getContent();
			Log.sysout("StuffTextStruct, title:" + ((caption != null) ? caption : "null") + ", content:"
					+ ((content != null) ? content : "null"));
		}

		if (nwc != null) {
			nwc.receive(structBase);
		}
	}

	/**
	 * 交易重登录成功后，如果当前页面有缓存加密，立即上传服务器
	 *
	 */
	private void requestEncrptyAfterWeituoRelogin() {
		AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
		EQNodeManager eqNodeManager = MiddlewareProxy.getNodeManager();
		if (uiManager != null && eqNodeManager != null) {
			Page page = uiManager.getCurFocusPage();
			if (page == null) {
				return;
			}
			int framePageId = page.getId();
			if (!eqNodeManager.IsNeedEncrpty(framePageId)) {
				return;
			}
			page.dispatchEvent(6);
			MiddlewareProxy.requestFlush(true);
		}
	}

	public void handleUpdateYyb(){
		handleTransRelogin();
	}


	public String getWeiTuoPasswordJY() {
		// Assumes relogin info has been saved.
		return this.transReloginInfo.strPwdJY;
	}

	public String getWeiTuoPasswordTX() {
		// Returns "" rather than null when no communication password was given.
		if(this.transReloginInfo.strPwdTX!=null){
			return this.transReloginInfo.strPwdTX;
		}
		return "";
	}

	/**
	 * Sends a CRLF-separated key=value body, for example "reqctrl=3\r\nmobile=<phone>". The
	 * yyblist line is added only for a non-empty list.
	 */
	private void requestYyb(int zjzh,int wtid,int reqctrl,String yybList) {
		UserInfo currentInfo = MiddlewareProxy.getUserInfo();
		StringBuilder builder = new StringBuilder();
		builder.append("reqctrl=");
		builder.append(reqctrl);
		builder.append("\r\nmobile=");
		builder.append(currentInfo.getPhoneNum());
		if(yybList != null && yybList.length()>0){
			builder.append("\r\nyyblist=");
			builder.append(yybList);
		}
		MiddlewareProxy.request(zjzh, wtid, getInstanceid(), builder.toString());
	}

	public void request() {
	}

	//需要自动重登录的时间间隔 单位毫秒
	private static final int INTERVAL = 600 * 1000;
	private TransReloginInfo transReloginInfo;
	//最后一次交易重登录时间点
	private long lastTransLoginTime;
	private static TransAutoReloginManager instance = null;
	private static String qsid;

	/**
	 * Optional downstream receiver that gets every structure after this class has handled it.
	 */
	public NetWorkClinet nwc = null;

	private TransAutoReloginManager() {
	}

	public TransReloginInfo getTransReloginInfo() {
		return this.transReloginInfo;
	}

	public void setLastTransLoginTime(long lastTransLoginTime) {
		this.lastTransLoginTime = lastTransLoginTime;
	}

	/**
	 * Stores the reference as given; saveAttemptUserInfoToTransReloginInfo passes a clone.
	 */
	public void setLastTransLoginData(TransReloginInfo transReloginInfo) {
		this.transReloginInfo = transReloginInfo;
	}

	/**
	 * Also replaced by loginWeiTuo whenever it is given a non-null listener.
	 */
	private WeituoLoginStateListener mWeituoLoginStateListener = null;

	public void setWeituoLoginStateListener(WeituoLoginStateListener mWeituoLoginStateListener) {
		this.mWeituoLoginStateListener = mWeituoLoginStateListener;
	}

	/**
	 * 自动登出操作
	 */
	public void transLogout() {
		RuntimeDataManager runData = MiddlewareProxy.getmRuntimeDataManager();
		if (runData != null) {
			Activity activity = MiddlewareProxy.getUiManager().getActivity();
			if (runData.isLoginState()&&getInstance(activity).isNeedResetTransState()) {
				runData.setLoginState(false);
				runData.setResertJiaoYTab(true);
				MiddlewareProxy.recordWeituoException( 1, -1 );
			}
		}
	}


	/**
	 * 是否需要重置交易界面登录状态
	 * @return true 需要重置，反之不需要
	 */
	public boolean isNeedResetTransState(){
		// Example: with a login saved at t=1,000,000, the check is false at 1,599,999 (difference
		// 599,999) and true from 1,600,000 on.
		return this.transReloginInfo == null || this.lastTransLoginTime <= 0
				|| System.currentTimeMillis() - this.lastTransLoginTime >= INTERVAL;
	}


	/**
	 * Afterwards handleTransRelogin is a no-op and isNeedResetTransState returns true.
	 */
	public void resetLoginInfo() {
		transReloginInfo = null;
		lastTransLoginTime = 0;
	}


	/**
	 * 处理交易重登录
	 */
	public void handleTransRelogin() {
		if(transReloginInfo==null){
			return;
		}
		long time = System.currentTimeMillis();
		// Needs a recorded time (> 0), so a saved info with no timestamp always takes the timeout
		// branch.
		boolean inInterval = lastTransLoginTime > 0 && time - lastTransLoginTime < INTERVAL;
		if (inInterval) {
			Activity activity = MiddlewareProxy.getUiManager().getActivity();
			// 判断是否是RZRQ二次登录
			boolean flag = SPHelper.getBooleanSPValue(activity,
					"is_second_login",
					"_key_second_login", false);
			RuntimeDataManager runData = MiddlewareProxy.getmRuntimeDataManager();
			// The preference is cleared first so the next re-login does not take this branch
			// again. Both login states are then dropped and the app navigates to the trading
			// navigation page off the UI thread.
			if (flag) {
				SPHelper.saveBooleanSPValue(activity,
						"is_second_login",
						"_key_second_login", false);
				runData.setRzrqLoginState(false);
				runData.setLoginState(false);
				MiddlewareProxy.resetWeituoStatte();
				EQGotoFrameAction action = new EQGotoFrameAction(0,WeituoNewUtil.getPageNaviId());
				action.setRuningInUIThread(false);
				MiddlewareProxy.executorAction(action);
				return;
			} else if (runData != null
					&& (runData.isRzrqXYLoginState()||this.transReloginInfo.tryXyLogin)) {

				byte[] content = buildRequestBuffer(transReloginInfo.strAccount,
						transReloginInfo.strPwdJY, transReloginInfo.strPwdTX, transReloginInfo.strYyb,
						transReloginInfo.strAccountType, transReloginInfo.strDynamicToken,transReloginInfo.yybinfo,getInstanceid()+"","",null,transReloginInfo.strMobileNum,transReloginInfo.strAutnCode);

				// Same frame and page ids as the other branch; only request id 70034 differs from
				// 70024.
				MiddlewareProxy.request(2602, 1803, 70034, content, 0, content.length, true, false, true);
			}else{
				byte[] content = buildRequestBuffer(transReloginInfo.strAccount,
						transReloginInfo.strPwdJY, transReloginInfo.strPwdTX, transReloginInfo.strYyb,
						transReloginInfo.strAccountType, transReloginInfo.strDynamicToken,transReloginInfo.yybinfo,getInstanceid()+"","0",null,transReloginInfo.strMobileNum,transReloginInfo.strAutnCode);
				MiddlewareProxy.request(2602, 1803, 70024, content, 0, content.length, true, false, true);
			}
		} else {
			// Outside the window, or with no timestamp, nothing is sent. The toast stays for 4000
			// and the action jumps to frame 2602 with param 2021.
			MiddlewareProxy.getHexin().runOnUiThread(new Runnable() {
				public void run() {
					HXToast.makeText(MiddlewareProxy.getHexin(),
							"登录超时，请重新登录！", 4000,
							3).show();
					EQAction skipAction = new EQGotoFrameAction(0, 2602);
					EQGotoParam param = new EQGotoParam(0,
							2021);
					skipAction.setParam(param);
					MiddlewareProxy.executorAction(skipAction);
				}
			});
		}

	}

	/**
	 * Writes a count byte of 18 and a byte 2, then entries each made of a one-byte tag, a length
	 * via writeShort and the string's default-charset bytes. Tags run 0 to 17, which is 18 entries
	 * and matches the count. A null string gets length 0. instanceid must not be null. Any
	 * exception is reported with the account and returns null.
	 */
	@SuppressWarnings("resource")
	public byte[] buildRequestBuffer(String account, String strPwdJY,
			String strPwdTX, String strYyb, String strAccountType, String strDvcPwd,String yybinfo,String instanceid,String flag,String info,String mobile,String autn_code) {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		HXDataOutputStream paramArrayOutputStream = new HXDataOutputStream(outStream);
		byte[] temp = null;
		boolean useZS = false;
		String zsInfoString = MiddlewareProxy.getHdInfo();
		if (zsInfoString != null && zsInfoString.length() != 0) {
			useZS = true;
		}

		try {
			paramArrayOutputStream.writeByte(18); // 请求内容个数
			paramArrayOutputStream.writeByte(2);
			paramArrayOutputStream.writeByte(0); // 标识yyb

			if (strYyb != null) {
				paramArrayOutputStream.writeShort(strYyb.getBytes().length);
				temp = strYyb.getBytes();
				paramArrayOutputStream.write(temp);
			} else {
				paramArrayOutputStream.writeShort(0);
			}

			paramArrayOutputStream.writeByte(1); // 标识账号类型
			if (strAccountType != null) {
				paramArrayOutputStream.writeShort(strAccountType.getBytes().length);
				temp = strAccountType.getBytes();
				paramArrayOutputStream.write(temp);
			} else {
				paramArrayOutputStream.writeShort(0);
			}

			paramArrayOutputStream.writeByte(2); // 标识account
			if (account != null) {
				paramArrayOutputStream.writeShort(account.getBytes().length);
				temp = account.getBytes();
				paramArrayOutputStream.write(temp);
			} else {
				paramArrayOutputStream.writeShort(0);
			}

			paramArrayOutputStream.writeByte(3);// 标识交易密码
			if (strPwdJY != null) {
				paramArrayOutputStream.writeShort(strPwdJY.getBytes().length);
				temp = strPwdJY.getBytes();
				paramArrayOutputStream.write(temp);
			} else {
				paramArrayOutputStream.writeShort(0);
			}

			paramArrayOutputStream.writeByte(4);// 标识通讯密码
			if (strPwdTX != null) {
				paramArrayOutputStream.writeShort(strPwdTX.getBytes().length);
				temp = strPwdTX.getBytes();
				paramArrayOutputStream.write(temp);
			} else {
				paramArrayOutputStream.writeShort(0);
			}

			paramArrayOutputStream.write(5);// 标识动态令牌
			if (strDvcPwd != null) {
				paramArrayOutputStream.writeShort(strDvcPwd.getBytes().length);
				temp = strDvcPwd.getBytes();
				paramArrayOutputStream.write(temp);
			} else {
				paramArrayOutputStream.writeShort(0);
			}

			// Later tags come from a pre-incremented counter, so this loop writes tag 6 empty,
			// then 7 holds the instance id and 8 the token flag.
			int markIndex = 5;
			for (int i = 0; i < 1; i++) {
				paramArrayOutputStream.write(++markIndex);
				paramArrayOutputStream.writeShort(0);
			}
			
			paramArrayOutputStream.write(++markIndex);// 标识实例id
			paramArrayOutputStream.writeShort(instanceid.getBytes().length);
			temp = instanceid.getBytes();
			paramArrayOutputStream.write(temp);

			// Tag 8 holds "1" (length 1) whenever a token string is present, even an empty one;
			// otherwise its length is 0.
			paramArrayOutputStream.write(++markIndex);// 有动态令牌时为"1"
			paramArrayOutputStream.writeShort(strDvcPwd != null ? 1 : 0);
			if(strDvcPwd != null){
				paramArrayOutputStream.write("1".getBytes());
			}


			// Tag 9 carries the middleware's hd info only when that string is non-empty.
			paramArrayOutputStream.write(++markIndex);
			if (useZS) {
				paramArrayOutputStream.writeShort(zsInfoString.getBytes().length);
				temp = zsInfoString.getBytes();
				paramArrayOutputStream.write(temp);
			} else {
				paramArrayOutputStream.writeShort(0);
			}

			// Tag 10 is the mobile number; tags 11 to 13 follow empty.
			paramArrayOutputStream.write(++markIndex);// 标识手机号
			if(mobile!=null){
				paramArrayOutputStream.writeShort(mobile.getBytes().length);
				temp = mobile.getBytes();
				paramArrayOutputStream.write(temp);
			} else {
				paramArrayOutputStream.writeShort(0);
			}
			for (int i = 0; i < 3; i++) {
				paramArrayOutputStream.write(++markIndex);
				paramArrayOutputStream.writeShort(0);
			}

			// Tag 14 is the info argument, tag 15 the verification code and tag 16 an empty entry.
			paramArrayOutputStream.write(++markIndex);
			if (info != null) {
				paramArrayOutputStream.writeShort(info.getBytes().length);
				temp = info.getBytes();
				paramArrayOutputStream.write(temp);
			} else {
				paramArrayOutputStream.writeShort(0);
			}

			paramArrayOutputStream.write(++markIndex);// 标识验证码
			if(autn_code!=null){
				paramArrayOutputStream.writeShort(autn_code.getBytes().length);
				temp = autn_code.getBytes();
				paramArrayOutputStream.write(temp);
			} else {
				paramArrayOutputStream.writeShort(0);
			}

			paramArrayOutputStream.write(++markIndex);
			paramArrayOutputStream.writeShort(0);
			
			paramArrayOutputStream.write(++markIndex);// 标识svn版本号
			
			// Tag 17 is read from config at build time through the app frame's activity, so that
			// frame must exist.
			String svnVersion = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity()).getSVNVersion("svnver");
			if(svnVersion!=null&&svnVersion.length()>0){
				paramArrayOutputStream.writeShort(svnVersion.getBytes().length);
				temp = svnVersion.getBytes();
				paramArrayOutputStream.write(temp);
			} else {
				paramArrayOutputStream.writeShort(0);
			}

			return outStream.toByteArray();

		} catch (Exception e) {
			ExceptionHandler.postCBASErrorMsg("TransAutoReloginManager buildRequestBuffer 1 " + account);
			android.util.Log.e("sendlog", "TransAutoReloginManager buildRequestBuffer 1 " + account);
			return null;
		} finally {
			try {
				paramArrayOutputStream.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Same entry format as buildRequestBuffer, but the count is 15 and the order differs. Tags are
	 * 0 comm password, 1 yyb, 2 account, 3 trade password, 4 to 9 empty, 10 account type and 11 to
	 * 14 empty. Any exception returns null.
	 */
	public byte[] buildXYRequestBuffer(String account, String password,
			String passwordTX, String yyb, String accountType) {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		HXDataOutputStream paramArrayOutputStream = new HXDataOutputStream(outStream);
		byte[] temp = null;
		try {
			paramArrayOutputStream.writeByte(15); // 请求内容个数
			paramArrayOutputStream.writeByte(2);
			paramArrayOutputStream.writeByte(0); // 标识通讯密码

			if (passwordTX != null) {
				paramArrayOutputStream.writeShort(passwordTX.getBytes().length);
				temp = passwordTX.getBytes();
				paramArrayOutputStream.write(temp);
			} else {
				paramArrayOutputStream.writeShort(0);
			}

			paramArrayOutputStream.writeByte(1); // 标识yyb
			if (yyb != null) {
				paramArrayOutputStream.writeShort(yyb.getBytes().length);
				temp = yyb.getBytes();
				paramArrayOutputStream.write(temp);
			} else {
				paramArrayOutputStream.writeShort(0);
			}

			paramArrayOutputStream.writeByte(2); // 标识account
			if (account != null) {
				paramArrayOutputStream.writeShort(account.getBytes().length);
				temp = account.getBytes();
				paramArrayOutputStream.write(temp);
			} else {
				paramArrayOutputStream.writeShort(0);
			}

			paramArrayOutputStream.writeByte(3);// 标识交易密码
			if (password != null) {
				paramArrayOutputStream.writeShort(password.getBytes().length);
				temp = password.getBytes();
				paramArrayOutputStream.write(temp);
			} else {
				paramArrayOutputStream.writeShort(0);
			}

			int markIndex = 3;
			for (int i = 0; i < 6; i++) {
				paramArrayOutputStream.write(++markIndex);
				paramArrayOutputStream.writeShort(0);
			}

			paramArrayOutputStream.write(++markIndex);// 标识账号类型
			if (accountType != null) {
				paramArrayOutputStream.writeShort(accountType.getBytes().length);
				temp = accountType.getBytes();
				paramArrayOutputStream.write(temp);
			} else {
				paramArrayOutputStream.writeShort(0);
			}

			for (int i = 0; i < 4; i++) {
				paramArrayOutputStream.write(++markIndex);
				paramArrayOutputStream.writeShort(0);
			}

			return outStream.toByteArray();
		} catch (Exception e) {
			return null;
		} finally {
			try {
				paramArrayOutputStream.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Returns "" when no login is saved.
	 */
	public String getWeiTuoAccount() {
		if(transReloginInfo !=null){

			return transReloginInfo.strAccount;
		}
		return "";
	}

	/**
	 * Clears only the instance reference; the static qsid, weituoInfoManager, mLastAccount and
	 * pending attempt keep their values.
	 */
	public synchronized static void destroyInstance() {
		if (instance != null) {
			instance = null;
		}
	}

	private static WeituoUserInfoManager weituoInfoManager;
	/**
	 * Shared across instances and reused by getLoginAccount, so callers all see one object.
	 */
	private static BaseAccount mLastAccount;

	/**
	 * Set by loginWeiTuo and cleared only when saveAttemptUserInfoToTransReloginInfo promotes it.
	 */
	private static TransReloginInfo attemptToLogOnUserInfo;

	/**
	 * Combines the yyb string mapped from the cached qsid with the saved account; returns null
	 * when nothing is saved.
	 */
	public WeituoUserInfo getAccountInfo(){
		if(transReloginInfo!=null){
			String yybString = SecurityIdManager.getYybString(qsid);
			String wtid = transReloginInfo.strAccount;
			WeituoUserInfo weituoInfo = new WeituoUserInfo(yybString,wtid);
			return weituoInfo;
		}
		return null;
	}

	/**
	 * Public entry point; the communication password and dynamic token are passed as empty
	 * strings.
	 */
	public void loginWeiTuo(WeituoLoginStateListener listener,
                                   WeituoUserInfo yybInfo) {
		loginWeiTuo(listener, yybInfo, "", "");
	}

	/**
	 * Created lazily and reused, so all timeouts run on one named timer thread.
	 */
	private Timer wtlgTimer;
	private TimerTask wtlgTimerTask;
	/**
	 * 交易登录
	 *
	 * @param passwordTX
	 *            通信密码
	 * @param dtkPwd
	 *            动态口令密码
	 */
	private void loginWeiTuo(WeituoLoginStateListener listener,
                                    WeituoUserInfo yybInfo, String passwordTX, String dtkPwd) {
		if (listener != null) {
			this.mWeituoLoginStateListener = listener;
		}
		StringBuilder builder  = new StringBuilder();
		if (weituoInfoManager == null) {
			String error = "2.3 loginWeiTuo error weituoInfoManager is null";
			ExceptionHandler.postCBASErrorMsg(error);
			return;
		} else {
			if (yybInfo == null) {
				String error = "2.3 loginWeiTuo error yybInfo is null";
				ExceptionHandler.postCBASErrorMsg(error);
				return;
			}else{
				builder.append(yybInfo.wtid+"#");
				builder.append(yybInfo.qsid+"#");
				builder.append(yybInfo.dtkltype+"#");
				builder.append(yybInfo.zztype+"#");
			}
		}

		// The indexes become strings by concatenation with "", and the mobile number and
		// verification code start empty.
		attemptToLogOnUserInfo = instance.new TransReloginInfo(
				yybInfo.account, yybInfo.pwd, passwordTX,
				yybInfo.yybIndex + "", yybInfo.accountTypeIndex + "", dtkPwd,builder.toString(),"","",yybInfo.loginMode);
		byte[] content = null;
		int requestID = 0;
		if(yybInfo.isXYAccount){

			content = instance.buildRequestBuffer(attemptToLogOnUserInfo.strAccount,
					attemptToLogOnUserInfo.strPwdJY, attemptToLogOnUserInfo.strPwdTX, attemptToLogOnUserInfo.strYyb,
					attemptToLogOnUserInfo.strAccountType, attemptToLogOnUserInfo.strDynamicToken, attemptToLogOnUserInfo.yybinfo,getInstanceid()+"",
					"1", null, attemptToLogOnUserInfo.strMobileNum, attemptToLogOnUserInfo.strAutnCode);
			requestID = 70034;

		}else{
			content = instance.buildRequestBuffer(attemptToLogOnUserInfo.strAccount,
					attemptToLogOnUserInfo.strPwdJY, attemptToLogOnUserInfo.strPwdTX, attemptToLogOnUserInfo.strYyb,
					attemptToLogOnUserInfo.strAccountType, attemptToLogOnUserInfo.strDynamicToken, attemptToLogOnUserInfo.yybinfo,getInstanceid()+"",
					"1", null, attemptToLogOnUserInfo.strMobileNum, attemptToLogOnUserInfo.strAutnCode);
			requestID = 70024;
		}
		MiddlewareProxy.request(2602, 1803, requestID, content, 0, content.length, false, false, true);
		if (wtlgTimer == null) {
			wtlgTimer = new Timer("timer_WeituoLogin");
		}
		// A still-pending earlier attempt is cancelled and recorded as exception 2 before the new
		// timeout is set.
		if (wtlgTimerTask != null) {
			stopWtlTimerTask();
			MiddlewareProxy.recordWeituoException( 2, -1 );
		}
		wtlgTimerTask = new TimerTask() {
			public void run() {
				synchronized (TransAutoReloginManager.this) {
					// A newer login has replaced this task; its own timeout stays.
					if (wtlgTimerTask != this) {
						return;
					}
					// Reached only when no resource reply arrived within 20,000 ms of this
					// attempt; records exception 3.
					MiddlewareProxy.recordWeituoException( 3, -1 );
					stopWtlTimerTask();
				}
			}
		};
		wtlgTimer.schedule(wtlgTimerTask, 20000);
	}

	/**
	 * Synchronized on the manager, the same lock the timeout task takes, and safe to call
	 * repeatedly; it cancels and forgets the current task.
	 */
	private synchronized void stopWtlTimerTask() {
		if (wtlgTimerTask != null) {
			wtlgTimerTask.cancel();
			wtlgTimerTask = null;
		}
	}

	/**
	 * 将尝试登录的信息保存为交易重登信息
	 */
	public void saveAttemptUserInfoToTransReloginInfo(){
		if(attemptToLogOnUserInfo==null){
			return;
		}
		try {
			instance.setLastTransLoginData(attemptToLogOnUserInfo.clone());
			instance.setLastTransLoginTime(System.currentTimeMillis());
			attemptToLogOnUserInfo=null;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null without saved info. Otherwise it fills the shared account, created once with
	 * fixed broker id, name and account type. It clears the account's cache when the stored
	 * account number changes, and sets the nature type to 2 for an XY login and 1 otherwise.
	 */
	public BaseAccount getLoginAccount(){
		if(transReloginInfo==null){
			return null;
		}
		if(mLastAccount==null){
			mLastAccount = new BaseAccount();
			mLastAccount.setQsId("99");
			mLastAccount.setQsName("万联证券");
			mLastAccount.setAccountType("khh");
		}
		if(!transReloginInfo.strAccount.equals(mLastAccount.getAccount())){
			mLastAccount.clearCache();
		}
		mLastAccount.setAccount(transReloginInfo.strAccount);
		mLastAccount.setPWDText(transReloginInfo.strPwdJY);
		boolean isXY = MiddlewareProxy.getmRuntimeDataManager().isRzrqXYLoginState();
		if(isXY){
			mLastAccount.setAccountNatureType(2);
		}else{
			mLastAccount.setAccountNatureType(1);
		}
		return mLastAccount;
	}
}
