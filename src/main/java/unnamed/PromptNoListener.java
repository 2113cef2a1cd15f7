/*
 * MyDialog "no" button adapter for a JavaScript prompt; pressing no cancels the held
 * JsPromptResult, matching what PromptCancelListener does for standard dialogs.
 */
package unnamed;

import android.webkit.JsPromptResult;

import com.zalravel.tzt.android.widget.MyDialog;
import com.zalravel.tzt.android.widget.webview.TztWebViewChromeListener;

public class PromptNoListener implements MyDialog.OnClickNoListener{
		final TztWebViewChromeListener listener;
        private final JsPromptResult result;

        public PromptNoListener(TztWebViewChromeListener owner, JsPromptResult jsResult) {
			listener = owner;
			result = jsResult;
		}
    	  
		@Override
		public void onClickNo() {
			result.cancel();
		}
	}
