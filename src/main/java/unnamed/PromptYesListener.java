/*
 * MyDialog "yes" adapter for a JavaScript prompt; it always confirms the held JsPromptResult with
 * an empty string, since it reads no input field.
 */
package unnamed;

import android.webkit.JsPromptResult;

import com.zalravel.tzt.android.widget.MyDialog;
import com.zalravel.tzt.android.widget.webview.TztWebViewChromeListener;

public class PromptYesListener implements MyDialog.OnClickYesListener{
		final TztWebViewChromeListener listener;
        private final JsPromptResult result;

        public PromptYesListener(TztWebViewChromeListener owner, JsPromptResult jsResult) {
			listener = owner;
			result = jsResult;
		}

		@Override
		public void onClickYes() {
			result.confirm("");
		}
	}
