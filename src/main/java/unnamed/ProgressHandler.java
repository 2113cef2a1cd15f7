/*
 * Handles a DownloadTask's messages on the given looper, acting on three codes. Code 5 shows the
 * progress dialog with a percentage. Code 6 resets the task and shows an error text. Code 7
 * rebinds the dialog to the task's own context.
 */
package unnamed;

import com.evtanix.android.ui.framework.AbstractUIManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ContextThemeWrapper;

import com.evtanix.middleware.MiddlewareProxy;

class ProgressHandler extends Handler {
	
	final DownloadTask owner;

	ProgressHandler(DownloadTask owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg == null) {
			return;
		}
		switch (msg.what) {
		case 5: {
			if (owner.progressDialog == null) {
				break;
			}
			// Progress outside 0 to 100 is ignored; for example, arg1 = 120 leaves the dialog
			// untouched.
			if (msg.arg1 < 0 || msg.arg1 > 100) {
				break;
			}
			AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
			if (uiManager != null && uiManager.getActivity() != null) {
				Context context = owner.progressDialog.getContext();
				// A themed dialog context wraps the real one, so its base context is compared with
				// the current activity. If they differ, the dialog is rebound to that activity
				// before it is shown.
				if (context instanceof ContextThemeWrapper) {
					if (((ContextThemeWrapper) context).getBaseContext() != uiManager
							.getActivity()) {
						DownloadTask.setDialogContext(owner,
								uiManager.getActivity());
						LogUtils.logDebug("MobileSecurePayHelper",
								"context与程序的上下文不是同一个");
					}
				} else if (context != null
						&& context != uiManager.getActivity()) {
					DownloadTask.setDialogContext(owner,
							uiManager.getActivity());
					LogUtils.logDebug("MobileSecurePayHelper",
							"context与程序的上下文不是同一个");
				}
			}
			owner.progressDialog.setMessage("当前下载进度" + msg.arg1 + "%");
			owner.progressDialog.show();
			break;
		}
		case 6: {
			Object obj = msg.obj;
			// Only a String payload is treated as an error message; any other payload does
			// nothing.
			if (obj instanceof String) {
				owner.resetState();
				owner.prepareDialog();
				owner.showError(owner.context, obj.toString());
			}
			break;
		}
		case 7: {
			DownloadTask.setDialogContext(owner, owner.context);
			break;
		}
		}
	}
}
