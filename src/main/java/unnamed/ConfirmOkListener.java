/*
 * Dialog click listener that confirms the held JsResult on click, whatever button index is passed,
 * pairing with ConfirmCancelListener for the other button of a confirm dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.zalravel.tzt.android.widget.webview.TztWebViewChromeListener;

public class ConfirmOkListener implements DialogInterface.OnClickListener{
		final TztWebViewChromeListener listener;
        private final JsResult result;

        public ConfirmOkListener(TztWebViewChromeListener owner, JsResult jsResult) {
			listener = owner;
			result = jsResult;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
        	result.confirm();
        }
	}
