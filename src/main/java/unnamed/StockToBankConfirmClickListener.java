/*
 * Confirm-button listener for a dialog on the stock-to-bank layout. It closes the dialog first,
 * then, depending on the request code it was built with, may hand control to the layout's page
 * action.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoStockToBankLayout;

/**
 * 委托页面信用存取确认按钮点击监听器，点击时关闭对话框，并按请求码通知页面
 * 
 */
public class StockToBankConfirmClickListener implements View.OnClickListener {
	
	final WeiTuoStockToBankLayout layout;
	
	final Dialog dialog;
	
	/**
	 * Fixed per listener and compared against 3012 on each click.
	 */
	final int requestCode;
	
	public StockToBankConfirmClickListener(WeiTuoStockToBankLayout layout,
			Dialog dialog, int requestCode)
	{
		this.layout = layout;
		this.dialog = dialog;
		this.requestCode = requestCode;
	}
	
	@Override
	public void onClick(View v) {
		// Dismisses on every request code; only 3012 then also calls dispatchPageAction(layout).
		this.dialog.dismiss();
		
		if (this.requestCode == 3012) {
			WeiTuoStockToBankLayout.dispatchPageAction(this.layout);
		}
	}
}
