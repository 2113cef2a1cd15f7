/*
 * Cancel-button listener for the Qs layout that dismisses the dialog given to its constructor on
 * every click.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoStockToBankLayoutQs;

/**
 * 信用自由进出取消按钮监听器，点击时关闭对话框
 * 
 */
public class StockToBankQsCancelClickListener implements View.OnClickListener {
	
	final WeiTuoStockToBankLayoutQs layout;
	
	final Dialog dialog;
	
	public StockToBankQsCancelClickListener(WeiTuoStockToBankLayoutQs layout,
			Dialog dialog)
	{
		this.layout = layout;
		// The dialog must be non-null when onClick runs; the layout reference is only stored.
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
