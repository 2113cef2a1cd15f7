/*
 * Login callback that relays trading-login outcomes to LoginManager through its handler. A
 * successful login sends message 1. A completed login with a text reply either stores the
 * request's account details on the AccountMoni or forwards the reply's content as message 2. Login
 * failures do nothing.
 */
package unnamed;

import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.android.weituo.moni.AccountMoni;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import android.os.Message;
import android.text.TextUtils;

/**
 * 交易结果监听
 */
class TradeResultListener implements WeituoLoginManager.LoginCallback {

	TradeResultListener(LoginManager manager){
		this.manager = manager;
	}

	@Override
	public void onLoginSuccess(String username, String pwd, TransLoginInfo requestInfo) {
		// Message 1 is sent empty; the handler gets no login details.
		manager.handler.sendEmptyMessage(1);
	}

	@Override
    public void onLoginFailure(String username, String pwd, TransLoginInfo requestInfo) {
	}

    @Override
    public void onLoginComplete(StuffBaseStruct message, TransLoginInfo requestInfo) {
        if (message != null && message instanceof StuffTextStruct) {
            StuffTextStruct airEle = (StuffTextStruct) message;
            int errCode = airEle.getId();
            // Reply id 3044 takes the attach path; any other id is treated as an error and its
            // content is forwarded.
            if (errCode == 3044) {
                // If requestInfo is null or no AccountMoni is registered, nothing is stored and no
                // message is sent.
                if (requestInfo != null) {
                    SessionInfo holder = new SessionInfo();
                    holder.setToken(requestInfo.strAccount);
                    holder.setSecret(requestInfo.strPwdJY);
                    WeituoAccountManager accountInfo = WeituoAccountManager.getInstance();
                    AccountMoni extraAccount = accountInfo.getMoniAccount();
                    if (extraAccount != null && extraAccount instanceof AccountMoni) {
                        extraAccount.reset();
                        extraAccount.setAttachment(holder);
                    }
                }
            } else {
                String errorMessage = airEle.getContent();
                // Empty content sends nothing, so message 2 always carries a non-empty string as
                // obj.
                if (!TextUtils.isEmpty(errorMessage)) {
                    Message dismessage = new Message();
                    dismessage.what = 2;
                    dismessage.obj = errorMessage;
                    manager.handler.sendMessage(dismessage);
                }
            }
        }
    }
	
	final LoginManager manager;

}
