package unnamed;

import android.content.DialogInterface;

import com.zalravel.tzt.android.widget.webview.TztWebViewChromeListener;

/**
 * Cancelling the dialog takes no action in this listener.
 */
public class DialogCancelListener9 implements DialogInterface.OnCancelListener{
		final TztWebViewChromeListener listener;
		public DialogCancelListener9(TztWebViewChromeListener owner) {
			listener = owner;
		}
		@Override
		public void onCancel(DialogInterface dialog) {
        }
	}
