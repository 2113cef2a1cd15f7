/*
 * Dialog click listener that cancels the held JsResult whatever button index is reported, which
 * ends the page's wait on the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.zalravel.tzt.android.widget.webview.TztWebViewChromeListener;

public class ConfirmCancelListener implements DialogInterface.OnClickListener {
		final TztWebViewChromeListener listener;
        private final JsResult result;
        public ConfirmCancelListener(TztWebViewChromeListener owner, JsResult jsResult) {
			listener = owner;
			result = jsResult;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
        	// The which argument is ignored, so this listener can go on any button that should
        	// mean cancel.
        	result.cancel();
        }
	}
