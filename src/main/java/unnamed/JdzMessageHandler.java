/*
 * Turns download messages into state changes on a JDZMessageContent. what 1 starts the download, 2
 * sets state 3 and opens the PDF, 3 updates progress, and 4 shows an optional toast and sets state
 * 2. Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.qs.xinan.JDZMessageContent;

import java.io.File;

public class JdzMessageHandler extends Handler{
	final JDZMessageContent content;

	public JdzMessageHandler(JDZMessageContent content) {
		this.content = content;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			JDZMessageContent.onDownloadStarted(content);
		}
		else if (msg.what == 2) {
			JDZMessageContent.setState(content, 3);
			JDZMessageContent.updateStateView(content, 3);
			// The PDF path is the content's file directory joined to its file name with the
			// platform separator.
			content.openPdfFile(JDZMessageContent.getFileDir(content) + File.separator + JDZMessageContent.getFileName(content));
		}
		else if (msg.what == 3) {
			// msg.obj must be a Float here; a null throws NullPointerException on unboxing, and
			// another type throws ClassCastException.
			JDZMessageContent.updateProgress(content, ((Float) msg.obj).floatValue());
		}
		else if(msg.what == 4) {
			String showMessage = null;
			// A non-null obj that is not a String throws ClassCastException before the state is
			// reset.
			if(msg.obj != null) {
				showMessage = (String)msg.obj;
			}
			if(showMessage != null) {
				ToastWindow.makeToast(content.getContext(), showMessage, 2000, 4).show();
			}
			JDZMessageContent.setState(content, 2);
			JDZMessageContent.updateStateView(content, 2);
		}
	}
}
