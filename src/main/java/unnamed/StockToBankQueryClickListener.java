/*
 * Dialog button listener for the stock-to-bank layout. It sends two requests with the layout's
 * instance id, dismisses the dialog, then reloads the default account's cached data.
 */
package unnamed;

import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoStockToBankLayout;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 委托页面信用存取对话框按钮监听器，点击时发出请求、关闭对话框并刷新默认账户
 * 
 */
public class StockToBankQueryClickListener implements View.OnClickListener {
	
	final WeiTuoStockToBankLayout layout;
	
	final Dialog dialog;
	
	public StockToBankQueryClickListener(WeiTuoStockToBankLayout layout,
			Dialog dialog)
	{
		this.layout = layout;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// The first body is reqctrl=6014; the second request, which follows at once, carries an
		// empty body.
		MiddlewareProxy.request(2623, 1831,
				WeiTuoStockToBankLayout.getInstanceIdOf(this.layout), "reqctrl=6014");
		
		MiddlewareProxy.request(2621, 1828,
				WeiTuoStockToBankLayout.getInstanceIdOf(this.layout), "");
		this.dialog.dismiss();
		
		// The cache is read from local storage only when both the default account and its cache
		// manager exist; otherwise this step is skipped.
		BaseAccount account = AccountManager.getInstance().getDefaultAccount();
		if (account != null && account.getDataCacheManager() != null) {
			account.getDataCacheManager().readCacheFromLocal();
		}
	}
}
