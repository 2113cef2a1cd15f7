package unnamed;

import android.view.ViewGroup;

import com.evtanix.android.weituo.component.WeiTuoTransferResult;

public class TransferResultToggleTask implements Runnable {
	
	final WeiTuoTransferResult result;
	final boolean visible;
	
	public TransferResultToggleTask(WeiTuoTransferResult result,
			boolean visible)
	{
		this.result = result;
		this.visible = visible;
	}
	
	@Override
	public void run() {
		// setAttached receives the inverse of visible, so true passes false; the parent of getListView(result) must
		// be a ViewGroup.
		WeiTuoTransferResult.getTipView(this.result).setAttached(
				(ViewGroup) WeiTuoTransferResult.getListView(this.result).getParent(),
				!this.visible);
	}
}
