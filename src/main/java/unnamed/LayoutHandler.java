package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.weituo.component.WeiTuoBankToStockLayout;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

/**
 * Hands the bank-to-stock page's replies to the page on the looper given: what 1 is a server
 * message, what 2 the control data. A mismatched obj is dropped.
 */
public class LayoutHandler extends Handler {

	final WeiTuoBankToStockLayout layout;

	public LayoutHandler(WeiTuoBankToStockLayout layout, Looper looper) {
		super(looper);
		this.layout = layout;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (msg.obj instanceof StuffTextStruct) {
				WeiTuoBankToStockLayout.dispatchServerMessage(this.layout, (StuffTextStruct) msg.obj);
			}
			break;
		case 2:
			if (msg.obj instanceof StuffCtrlStruct) {
				WeiTuoBankToStockLayout.dispatchControlFlags(this.layout, (StuffCtrlStruct) msg.obj);
			}
			break;
		default:
			break;
		}
	}
}
