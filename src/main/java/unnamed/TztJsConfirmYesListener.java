/*
 * Yes button of a dialog shown for a web page's JavaScript prompt: it confirms the held JsResult,
 * so the script gets the positive answer.
 */
package unnamed;

import android.webkit.JsResult;

import com.zalravel.tzt.android.widget.MyDialog;
import com.zalravel.tzt.android.widget.webview.TztWebViewChromeListener;

public class TztJsConfirmYesListener implements MyDialog.OnClickYesListener{
		final TztWebViewChromeListener listener;
        private final JsResult result;

        public TztJsConfirmYesListener(TztWebViewChromeListener owner, JsResult jsResult) {
			listener = owner;
			result = jsResult;
		}

		@Override
		public void onClickYes() {
			result.confirm();
		}
	}
