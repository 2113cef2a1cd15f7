/*
 * Dialog click listener for MessageListQs with an empty onClick; it keeps the page but never reads
 * it.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.qs.xinan.MessageListQs;

public class MessageListEmptyListener implements DialogInterface.OnClickListener{
	final MessageListQs page;

	public MessageListEmptyListener(MessageListQs page) {
		this.page = page;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
