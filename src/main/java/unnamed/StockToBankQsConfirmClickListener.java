package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoStockToBankLayoutQs;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.param.ParamEnum;

/**
 * 信用自由进出确认按钮监听器，点击时发出请求并关闭对话框
 * 
 */
public class StockToBankQsConfirmClickListener implements View.OnClickListener {
	
	final WeiTuoStockToBankLayoutQs layout;
	
	final Dialog dialog;
	
	public StockToBankQsConfirmClickListener(WeiTuoStockToBankLayoutQs layout,
			Dialog dialog)
	{
		this.layout = layout;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// Body carries one pair: id 118 with getSelectedIndex(layout) turned into a string by "" + concatenation.
		// The dialog closes only after the request is issued.
		MiddlewareProxy.request(2621, 1828,
				this.layout.getInstanceid(), RequestParamFactory.create(
						ParamEnum.Reqtype, 0x40000, new int[] { 118 },
						new String[] { "" + WeiTuoStockToBankLayoutQs.getSelectedIndex(this.layout) })
						.build());
		// 关闭提示框
		this.dialog.dismiss();
	}
}
