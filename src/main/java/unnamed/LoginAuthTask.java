/*
 * Authenticates a user against the gateway in one of two modes chosen by the constructor. Mode 1
 * RSA-encrypts a user name and password; mode 2 binds third-party login data. request() builds a
 * CRLF-separated key=value body for the mode and sends it through MiddlewareProxy. Server replies
 * come back through showDialogInfo, onAuthSuccess and AuthGotoPageForNet, which forward to the
 * AuthCallback. Each constructor registers the task as a user-change listener, so callers must
 * call unregisterUserListener when done.
 */
package unnamed;

import com.evtanix.middleware.environment.UserChangeListener;
import com.evtanix.app.UserInfo;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.session.AuthNetWorkClientTask;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * 沪深用户认证
 * 
 */
public class LoginAuthTask extends AuthNetWorkClientTask implements UserChangeListener {

	public static final Charset UTF_8_CHARSET = Charset.forName("UTF-8");

	public static final Charset US_ASCII_CHARSET = Charset.forName("US-ASCII");

	public static final Charset ISO_8859_1_CHARSET = Charset.forName("ISO-8859-1");

	/**
	 * Used only in login mode; the binding constructor leaves userName and password null.
	 */
	private String userName;

	private String password;

	/** 请求类型 1： 登录， 2： 绑定 */
	private int requestType;

	private LoginInfo userData;

	private AuthCallback callback;

	/**
	 * 
	 * @param userName
	 * @param password
	 * @param callback
	 *            登录过程回调
	 */
	public LoginAuthTask(String userName, String password,
			AuthCallback callback) {
		this.userName = userName;
		this.password = password;
		this.requestType = 1;
		this.userData = null;
		this.callback = callback;
		// Registration happens at construction, before request(), so name changes during the
		// exchange are observed.
		registerUserListener();
	}

	/**
	 * @param userData
	 * @param callback
	 *            登录过程回调
	 */
	public LoginAuthTask(LoginInfo userData,
			AuthCallback callback) {
		// userName stays null here, which is why AuthGotoPageForNet saves the last user name only
		// in mode 1.
		this.requestType = 2;
		this.userData = userData;
		this.callback = callback;
		registerUserListener();
	}

	/**
	 * 注册监听sid变化
	 */
	private void registerUserListener() {
		UserInfo manager = MiddlewareProxy.getUserInfo();
		if (manager != null) {
			manager.addUserChangeListener(this);
		}
	}

	/**
	 * 解除监听
	 */
	public void unregisterUserListener() {
		UserInfo manager = MiddlewareProxy.getUserInfo();
		if (manager != null) {
			manager.removeUserChangeListener(this);
		}
	}

	@Override
	public void request() {
		if (requestType == 1) {
			// A null body means encryption failed; nothing is sent and the callback receives the
			// localized login error text instead.
			String reqBody = buildCryptParams(userName, password);
			if (reqBody != null) {
				sendLoginRequest(reqBody);
			} else if (callback != null) {
				callback.onResult(HexinApplication.getInstance().getString(R.string.loginError));
			}
		} else if (requestType == 2) {
			String reqBody = buildBindParams(userData);
			// The bind body is sent even when userData is null, in which case it is an empty
			// string.
			sendBindRequest(reqBody);
		}
	}

	/**
	 * 加密登录请求
	 * 
	 * @param userName
	 * @param password
	 * @return
	 */
	private String buildCryptParams(String userName, String password) {
		StringBuffer sb = new StringBuffer();
		String name = userName;
		String pwd = password;
		/**
		 * 如果出错，那么不发送请求，返回null
		 */
		try {
			// 初始化publicKey,并加密
			String gbkName = new String(userName.getBytes("GBK"), "GBK");
			String gbkPwd = new String(password.getBytes("GBK"), "GBK");
			// 加密
			String publicKeyString = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDGhNZrhNPUGY/qKbwYn+/uV89k\roEtX/lh6D3AU85RDhzfH5Wf470BanhdrsE4LyV751wBrJTrwy0YSmbYQfjeV/gFU\rBWQTg0q94Tu6h+XSPR9KruYesrbF7jxlUlYS7m627rQhVCLNpn9d78WQPisod3RE\rteBvzlOOT2KTe0/hvQIDAQAB\r";
			RsaKeyHolder keyholder = new RsaKeyHolder();
			// Both fields are encrypted with the same embedded public key, then Base64-encoded to
			// ASCII so they fit on a text line.
			keyholder.loadPublicKey(publicKeyString);
			byte[] input = gbkName.getBytes("GBK");
			byte[] encryptedInput = keyholder.encrypt(keyholder.getPublicKey(), input);
			name = new String(Base64Util.encode(encryptedInput), US_ASCII_CHARSET);
			input = gbkPwd.getBytes("GBK");
			encryptedInput = keyholder.encrypt(keyholder.getPublicKey(), input);
			pwd = new String(Base64Util.encode(encryptedInput), US_ASCII_CHARSET);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// Resulting body: crypt=1, ctrlcount=2, two ctrlid/ctrlvalue pairs carrying the encrypted
		// name and password, then reqctrl=4304 with no trailing CRLF.
		sb.append("crypt=1\r\n");
		sb.append("ctrlcount=2\r\n");
		sb.append("ctrlid_0=34338\r\n");
		sb.append("ctrlvalue_0=").append(name).append("\r\n");
		sb.append("ctrlid_1=34339\r\n");
		sb.append("ctrlvalue_1=").append(pwd).append("\r\n");
		sb.append("reqctrl=4304");

		return sb.toString();
	}

	/**
	 * 绑定请求参数 Function :构建post请求，请求包体。
	 * 
	 * @param request
	 */
	private String buildBindParams(LoginInfo request) {
		StringBuffer sb = new StringBuffer();
		if (request != null) {
			if (request.loginType == 3) {// 微信
				// The ctrlcount must match the number of ctrlid pairs that follow: 5 with the
				// unionid field, 4 without.
				sb.append("bind=0\r\n");
				sb.append("ctrlcount=5");
				appendUserParams(sb);
				sb.append("\r\n");
				sb.append("ctrlid_4=34354\r\n");
				sb.append("ctrlvalue_4=unionid=").append(request.getUnionId());
			} else {
				sb.append("bind=0\r\n");
				sb.append("ctrlcount=4");
				appendUserParams(sb);
			}

		}
		return sb.toString();
	}

	/**
	 * 添加用户绑定的参数
	 * 
	 * @param sb
	 */
	private void appendUserParams(StringBuffer sb) {
		// Starts with a CRLF to end the caller's ctrlcount line. It ends without one, so the
		// caller must add a CRLF before appending another pair.
		sb.append("\r\n");
		sb.append("ctrlid_0=34350\r\n");
		sb.append("ctrlvalue_0=").append(userData.getBindAccount())
				.append("\r\n");
		sb.append("ctrlid_1=34351\r\n");
		sb.append("ctrlvalue_1=").append(userData.getBindToken())
				.append("\r\n");
		sb.append("ctrlid_2=34352\r\n");
		sb.append("ctrlvalue_2=").append(userData.loginType).append("\r\n");
		sb.append("ctrlid_3=34353\r\n");
		// Reads the userData field, not the request argument; request() passes the same object, so
		// the two agree.
		sb.append("ctrlvalue_3=").append(userData.bindUserName);
	}

	/**
	 * 发送登录请求到网关
	 * 
	 * @param reqBody
	 */
	private void sendLoginRequest(String reqBody) {
		// Tagged with this task's instanceId; the bind request below uses different ids.
		MiddlewareProxy.request(2054, 1001,
				this.instanceId, reqBody);
	}

	/**
	 * 发送绑定请求到网关
	 * 
	 * @param reqBody
	 */
	private void sendBindRequest(String reqBody) {
		MiddlewareProxy.request(2025, 1025,
				this.instanceId, reqBody);
	}

	/**
	 * 请求成功后，处理网络回包
	 */
	@Override
	public boolean showDialogInfo(String str) {
		// Returns false when no callback is attached, including after clearCallback.
		if (callback != null) {
			callback.onResult(str);
			return true;
		}
		return false;
	}

	@Override
	public void onAuthSuccess() {
		// The base class handles success first. For a bind, the current user id is then copied
		// into userData before the third-party info is saved and published. onSuccess is called
		// last so listeners see the saved state.
		super.onAuthSuccess();
		LogUtils.logInfo("AM_LOGIN", "MyAuthNetWorkClientTask onAuthSuccess ");
		// 成功后，绑定操作
		if (requestType == 2) {
			UserInfo userInfo = MiddlewareProxy.getUserInfo();
			if (userInfo != null && userData != null) {
				userData.userId = userInfo.getUserId();
			}
			ThirdLoginManager.getInstance().saveThirdUserInfo(
					userData);

			RuntimeDataManager rdm = MiddlewareProxy.getmRuntimeDataManager();
			if (rdm != null) {
				rdm.setThirdUserInfo(userData);
				if (userInfo != null) {
					userInfo.setThirdUserName(userData.bindUserName);
				}
			}
		}

		if (callback != null) {
			callback.onSuccess();
		}
	}

	@Override
	public void AuthGotoPageForNet(int pageId) {
		LogUtils.logInfo("AM_LOGIN",
				"MyAuthNetWorkClientTask AuthGotoPageForNet requestType="
						+ requestType + ",pageId=" + pageId);

		if (requestType == 1) {
			// In login mode, the plain user name is remembered before the background request.
			HexinUtils.saveTHSLastUserName(userName,
					HexinApplication.getInstance());
		}
		MiddlewareProxy.requestInBackGround(2201, -1, -1, 1, "", false);
	}

	@Override
	public boolean isMultiable() {
		return false;
	}

	/**
	 * sid改变
	 */
	@Override
	public void onSidChanged(String oldSid, String newSid) {

	}

	/**
	 * 用户名改变时，按需清空内存中的自选股数据
	 */
	@Override
	public void onNameChanged(String oldUser, String newUser) {
		LogUtils.logInfo("AM_LOGIN", "MyAuthNetWorkClientTask onNameChanged oldUser=" + oldUser + ",newUser="
				+ newUser);
		RuntimeDataManager mRuntimeDataManager = MiddlewareProxy
				.getmRuntimeDataManager();
		if (mRuntimeDataManager != null) {
			// 内存中设置不清除，只是在切换用户下，清除内存中自选股数据
			mRuntimeDataManager.setClearSelfStock(false);
			// 旧用户名不为mt_开头，且两者不同，清除内存mt股票列表
			if (oldUser != null && newUser != null
					&& !oldUser.startsWith("mt_")
					&& !oldUser.equals(newUser)) {
				if (MiddlewareProxy.isThirdUser()) {
					String[][] localSelfStockList = MiddlewareProxy
							.getSelfCodeList();
					mRuntimeDataManager.setClearSelfStock(true); // 清空mt股票列表
					// 然后将列表保存到了另一个表中。
					mRuntimeDataManager.setmValues(localSelfStockList);
				}
			}

		}
	}

	@Override
	public String getUserLicense() {
		return "MyAuthNetWorkClientTask";
	}

	/**
	 * Lets the owner stop receiving results without cancelling the request.
	 */
	public void clearCallback() {
		callback = null;
	}

}
