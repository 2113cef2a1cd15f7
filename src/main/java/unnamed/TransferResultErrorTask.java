package unnamed;

import com.evtanix.android.weituo.component.WeiTuoTransferResult;

public class TransferResultErrorTask implements Runnable {
	
	final WeiTuoTransferResult result;
	final ErrorResponse message;
	
	public TransferResultErrorTask(WeiTuoTransferResult result,
			ErrorResponse message)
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
