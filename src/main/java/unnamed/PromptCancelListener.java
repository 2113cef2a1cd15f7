/*
 * Dialog click listener for a JavaScript prompt: any click, whatever button index, cancels the
 * held JsPromptResult rather than confirming it with text, so no input is read.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

import com.zalravel.tzt.android.widget.webview.TztWebViewChromeListener;

public class PromptCancelListener implements DialogInterface.OnClickListener{
		final TztWebViewChromeListener listener;
        private final JsPromptResult result;
        public PromptCancelListener(TztWebViewChromeListener owner, JsPromptResult jsResult) {
			listener = owner;
			result = jsResult;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
        	result.cancel();
        }
	}
