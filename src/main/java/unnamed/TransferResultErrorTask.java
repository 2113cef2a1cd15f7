package unnamed;

import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.weituo.component.WeiTuoTransferResult;

public class TransferResultErrorTask implements Runnable {
	
	final WeiTuoTransferResult result;
	final StuffTextStruct message;
	
	public TransferResultErrorTask(WeiTuoTransferResult result,
			StuffTextStruct message)
	{
		this.result = result;
		this.message = message;
	}
	
	@Override
	public void run() {
		WeiTuoTransferResult.a(this.result, false);
		// The same content string goes to both b(result) and c(result), after a(result, false).
		WeiTuoTransferResult.b(this.result).setText(this.message.getContent());
		WeiTuoTransferResult.c(this.result).setMessage(this.message.getContent());
	}
}
