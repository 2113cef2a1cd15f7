/*
 * Opens a single-choice dialog with a fixed Chinese title that lists the page's product names,
 * with the page's selected index checked. One page listener handles both item taps and the
 * negative button, so it has to tell them apart by the which argument.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.yhlc.YHLCcpsh;

public class ShowProductChoiceRunnable implements Runnable {
	final YHLCcpsh page;
	
	public ShowProductChoiceRunnable(final YHLCcpsh page) {
		this.page=page;
	}
	
	@Override
	public void run() {
		final AlertDialog.Builder ad = new AlertDialog.Builder(this.page.getContext());
		ad.setTitle("请选择产品");
		ad.setSingleChoiceItems(YHLCcpsh.getProductNames(this.page), YHLCcpsh.getSelectedIndex(this.page), YHLCcpsh.getChoiceListener(this.page));
		ad.setNegativeButton("取消", YHLCcpsh.getChoiceListener(this.page));
		ad.show();
	}
}
