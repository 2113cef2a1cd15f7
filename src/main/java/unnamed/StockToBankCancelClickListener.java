/*
 * Cancel-button listener that dismisses the dialog given to its constructor on every click.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoStockToBankLayout;

/**
 * 委托页面信用存取取消按钮监听器，点击时关闭对话框
 * 
 */
public class StockToBankCancelClickListener implements View.OnClickListener {
	
	final WeiTuoStockToBankLayout layout;
	
	final Dialog dialog;
	
	public StockToBankCancelClickListener(WeiTuoStockToBankLayout layout,
			Dialog dialog)
	{
		this.layout = layout;
		// The dialog must be non-null when a click arrives; the layout reference is only stored.
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
