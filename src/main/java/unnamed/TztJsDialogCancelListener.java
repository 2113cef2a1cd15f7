/*
 * Cancel listener of a dialog shown by the web view's chrome listener; cancelling the dialog runs
 * no code here.
 */
package unnamed;

import android.content.DialogInterface;

import com.zalravel.tzt.android.widget.webview.TztWebViewChromeListener;

public class TztJsDialogCancelListener implements DialogInterface.OnCancelListener{
		final TztWebViewChromeListener listener;
		public TztJsDialogCancelListener(TztWebViewChromeListener owner) {
			listener = owner;
		}
		@Override
		public void onCancel(DialogInterface dialog) {
        }
	}
