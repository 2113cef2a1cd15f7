/*
 * Runnable that puts the transfer result page into its error state, using the text struct's
 * content as the message.
 */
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
		// The list is hidden first, before any text is set.
		WeiTuoTransferResult.dispatchListVisible(this.result, false);
		// The same content string goes to both getMessageText(result) and getTipView(result), after dispatchListVisible(result, false).
		WeiTuoTransferResult.getMessageText(this.result).setText(this.message.getContent());
		// The content is read again here, once for each view.
		WeiTuoTransferResult.getTipView(this.result).setMessage(this.message.getContent());
	}
}
