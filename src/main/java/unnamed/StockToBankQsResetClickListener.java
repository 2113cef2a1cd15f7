/*
 * Dialog button listener for the Qs layout. It sends two requests, clears the bank password, deal
 * password and amount fields, then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoStockToBankLayoutQs;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 信用自由进出对话框按钮监听器，点击时发出请求、清空输入框并关闭对话框
 * 
 */
public class StockToBankQsResetClickListener implements View.OnClickListener {
	
	final WeiTuoStockToBankLayoutQs layout;
	
	final Dialog dialog;
	
	public StockToBankQsResetClickListener(WeiTuoStockToBankLayoutQs layout,
			Dialog dialog)
	{
		this.layout = layout;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// The body carries only reqctrl=6014.
		String requestTextVipBack = "reqctrl=" + 6014;
		
		MiddlewareProxy.request(2623, 1831,
				this.layout.getInstanceid(), requestTextVipBack);
		
		// The second request goes out right after the first and carries an empty body.
		MiddlewareProxy.request(2621, 1807,
				this.layout.getInstanceid(), "");
		
		// 清空输入框
		WeiTuoStockToBankLayoutQs.getBankPwdEdit(this.layout).setText(null);
		// The edits are cleared with setText(null) before the dialog closes.
		WeiTuoStockToBankLayoutQs.getDealPwdEdit(this.layout).setText(null);
		WeiTuoStockToBankLayoutQs.getAmountEdit(this.layout).setText(null);
		this.dialog.dismiss();
	}
}
