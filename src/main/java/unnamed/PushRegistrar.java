/*
 * Reacts as a singleton to push module events and user changes. When a push token arrives, it
 * picks a user id, builds a registration URL against the configured push server and sends it
 * through HttpClient; RegisterCallback then stores that user id when a response comes back. When a
 * message is registered, it reports a receipt with the current user id as phone. The stored user
 * id lives in PushPrefs, guarded by a shared lock. A name change restarts push through
 * UserChangeHandler.
 */
package unnamed;

import com.evtanix.middleware.environment.UserChangeListener;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import android.content.Context;
import android.text.TextUtils;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.net.URLEncoder;

public class PushRegistrar extends NoOpPushCallback implements UserChangeListener {		
	private static Object lock = new Object();
	
	private static final PushRegistrar instance = new PushRegistrar();
	
	public static PushRegistrar getInstance() {
		return instance;
	}
	
	private PushRegistrar() {		
	}

	@Override
	public String getUserLicense() {
		return "PushPostServerCompat";
	}

	@Override
	public boolean isMultiable() {
		return false;
	}

	@Override
	public void onMessage(Context context, String pushToken, String os, String status) {		
		// Failures in the account lookup are swallowed; a null account is replaced by the user id
		// in the URL.
		String account = null;
		try {
			account = WeituoAccountManager.getInstance().getLastLoginAccount().getAccount();
		} catch (Exception e) {}
		
		if (TextUtils.isEmpty(account))
			PushLog.verbose("account is null");
		
		String userid;
		// Status "1" prefers the live user id and falls back to the stored one. Any other status
		// takes the stored id and removes it, so a second such call finds none and returns early.
		if ("1".equals(status)) {
			try {
				userid = MiddlewareProxy.getUserInfo().getUserId();
				if (TextUtils.isEmpty(userid))
					userid = getStoredUserId(false);
			} catch (Exception e) {
				e.printStackTrace();
				userid = getStoredUserId(false);
			}
		} else {
			userid = getStoredUserId(true);
		}
		
		if (TextUtils.isEmpty(userid)) {
			PushLog.verbose("Userid is null");
			return;
		}
		
		try {			
			// The push id value serves as the server base address here; an empty value aborts
			// registration.
			String postServer = PushModuleManager.getPushId();
			String baseUrl;
			if (!TextUtils.isEmpty(postServer)) {
				baseUrl = postServer + "/push/platform/registerPushInfo.php?";
			} else {
				PushLog.error("postServer is empty! please set Config.setPostServerIP");
				return;
			}
			
			StringBuilder sb = new StringBuilder();
			// Only the push token is URL-encoded; the user id, account and os are appended as they
			// are.
			sb.append(baseUrl)
				.append("userid=").append(userid).append("&")
				.append("account=").append(account == null ? userid : account).append("&")
				.append("status=").append(status).append("&")
				.append("app=").append("android").append("&")
				.append("appVer=").append("G037.08.55.1.32").append("&")
				.append("phoneType=").append(os).append("&")
				.append("pushCode=").append(urlEncode(pushToken));
							
			String url = sb.toString();
			PushLog.verbose(url);
			
			HttpClient.request(url, new RegisterCallback(this, userid));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	

	@Override
	public void onRegister(Context context, String msgId) {
		String phone = null;
		try {
			phone = MiddlewareProxy.getUserInfo().getUserId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (TextUtils.isEmpty(phone)) {
			PushLog.verbose("Userid is null");
			return;
		}
		
		PushLog.verbose("msg=" + msgId + "phone=" + phone);
		
		// The base URL comes from a string resource; the phone and message id are appended
		// unencoded.
		String baseUrl = context.getResources().getString(R.string.message_receipt);
		StringBuilder sb = new StringBuilder();
		sb.append(baseUrl).append("?")
			.append("phone=").append(phone).append("&")
			.append("stationtype=").append("SJ").append("&")
			.append("msgtype=").append("I").append("&")
			.append("msgid=").append(msgId);
		
		String url = sb.toString();
		PushLog.verbose(url);
		
		HttpClient.request(url, new MessageCallback(this));
	}
	
	/**
	 * With clear set, a non-empty id is removed after it is read, so it is returned only once.
	 */
	public static synchronized String getStoredUserId(boolean clear) {
        synchronized (lock) {
        	PushPrefs prefs = PushPrefs.getInstance(HexinApplication.getInstance());
            String userid =  prefs.getString("userid");
            if (!TextUtils.isEmpty(userid) && clear)
            	prefs.remove("userid");
            return userid;
        }
    }
	
	public static synchronized void storeUserId(String userid) {
	    synchronized (lock) {
        	// Empty ids are ignored, so an existing stored id is never overwritten with nothing.
        	if (!TextUtils.isEmpty(userid))
        		PushPrefs.getInstance(HexinApplication.getInstance()).putString("userid", userid, 2592000);
	    }
	}
	
	public static String urlEncode(String val) {
		// If encoding fails, the empty string is returned.
		String newval = "";
		try {
			newval = URLEncoder.encode(val, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newval;
	}

	@Override
	public void onSidChanged(String oldSid, String newSid) {
	}

	@Override
	public void onNameChanged(String oldName, String newName) {
		// Has an effect only when push.properties loads, because checkPushOpen otherwise never
		// calls back.
		PushConfig.checkPushOpen(new UserChangeHandler(this, oldName, newName));
	}
}
