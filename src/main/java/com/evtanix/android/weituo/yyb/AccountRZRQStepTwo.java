/*
 * RZRQ step-two account that wraps an optional RzrqAccount and resets it along with the base
 * state. On a normal or binding login it marks the runtime RZRQ cost cache stale and invalidates
 * this account in RZRQCacheManager.
 */
package com.evtanix.android.weituo.yyb;

import com.evtanix.android.weituo.RZRQCacheManager;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.middleware.MiddlewareProxy;

public class AccountRZRQStepTwo extends BaseAccount{
	private RzrqAccount mRzrqAccount = null;
	public void reset(){
		super.reset();
		// The inner account is reset in place rather than discarded, so it stays attached after
		// reset.
		if(null != mRzrqAccount){
			mRzrqAccount.reset();
		}
	}
	
	public void loginSuccess(){
		super.loginSuccess();
		clearRzrqCache();
	};
	
	public void bindingLoginSuccess(){
		super.bindingLoginSuccess();
		clearRzrqCache();
	};
	
	private void clearRzrqCache(){
		RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
		if (manager != null) {
			manager.setRzrqChengbenCacheUpdated(false);
		}
		RZRQCacheManager.getInstance().invalidate(this);
	}



	public RzrqAccount getRzrqAccount() {
		return mRzrqAccount;
	}

	public void setRzrqAccount(RzrqAccount rzrqAccount) {
		this.mRzrqAccount = rzrqAccount;
	}

}
