/*
 * Dialog click listener that confirms the held JsPromptResult with the current text of the given
 * EditText, read at click time rather than when the listener is built.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

import com.zalravel.tzt.android.widget.webview.TztWebViewChromeListener;

public class PromptOkListener implements DialogInterface.OnClickListener{
		final TztWebViewChromeListener listener;
        private final JsPromptResult result;
        private final EditText input;
		public PromptOkListener(TztWebViewChromeListener owner, JsPromptResult jsResult, EditText jsInputEdit) {
			listener = owner;
			result = jsResult;
			input = jsInputEdit;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
        	// An empty field confirms with the empty string, not with cancel.
        	result.confirm(input.getText().toString());}
	}
