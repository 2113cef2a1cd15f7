/*
 * Turns QQ share results into a logged behavior key and a toast through QQShareHelper; cancel is
 * ignored.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.middleware.MiddlewareProxy;

class QQShareCallback implements TencentListener{
	
	final QQShareHelper helper;
	
	QQShareCallback(QQShareHelper helper){
		this.helper = helper;
	}

	@Override
	public void onCancel() {
		
	}

	@Override
	public void onComplete(Object arg0) {
		MiddlewareProxy.saveBehaviorStr(ShareConstants.KEY_SHARE_SUCC_QQ);
		// helper.activity is set here, because the helper creates this callback in the same branch
		// that assigns it.
		helper.showToast(helper.activity.getString(R.string.share_success));
	}

	@Override
	public void onError(TencentError arg0) {
		MiddlewareProxy.saveBehaviorStr(ShareConstants.KEY_SHARE_FAIL_QQ);
		helper.showToast(helper.activity.getString(R.string.share_failure));
	}
	
}
