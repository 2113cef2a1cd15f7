/*
 * Dialog key listener that consumes every key event, the back key included, so no key reaches the
 * dialog's own handling while it is attached.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zalravel.tzt.android.widget.webview.TztWebViewChromeListener;

public class ChromeKeyBlocker  implements DialogInterface.OnKeyListener{
		final TztWebViewChromeListener listener;
		public ChromeKeyBlocker(TztWebViewChromeListener owner) {
			listener = owner;
		}

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        		return true;
        }
	}
