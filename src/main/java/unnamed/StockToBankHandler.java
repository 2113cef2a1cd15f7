/*
 * Handler that moves server data onto its looper's thread and passes it to the stock-to-bank
 * layout. Text structs go to dispatchServerMessage and control structs go to dispatchControlFlags.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.weituo.component.WeiTuoStockToBankLayout;

/**
 * 信用资金存取页面的消息处理器
 * 
 */
public class StockToBankHandler extends Handler {
	
	final WeiTuoStockToBankLayout layout;
	
	public StockToBankHandler(WeiTuoStockToBankLayout layout, Looper looper) {
		// Messages are handled on the given looper's thread, so the layout's dispatch methods run
		// there.
		super(looper);
		this.layout = layout;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// what 1 expects a StuffTextStruct in obj and what 2 expects a StuffCtrlStruct. A
		// mismatched or null obj, or any other what, is dropped.
		switch (msg.what) {
		case 1:
			if (msg.obj instanceof StuffTextStruct) {
				WeiTuoStockToBankLayout.dispatchServerMessage(this.layout, (StuffTextStruct) msg.obj);
			}
			break;
		case 2:
			if (msg.obj instanceof StuffCtrlStruct) {
				WeiTuoStockToBankLayout.dispatchControlFlags(this.layout, (StuffCtrlStruct) msg.obj);
			}
			break;
		default:
			break;
		}
	}
}
