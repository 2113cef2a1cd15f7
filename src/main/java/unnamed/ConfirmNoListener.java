/*
 * Adapter from the MyDialog "no" button callback to a JsResult: pressing no cancels the held
 * result, the same outcome ConfirmCancelListener gives standard dialogs.
 */
package unnamed;

import android.webkit.JsResult;

import com.zalravel.tzt.android.widget.MyDialog;
import com.zalravel.tzt.android.widget.webview.TztWebViewChromeListener;

public class ConfirmNoListener implements MyDialog.OnClickNoListener{
		final TztWebViewChromeListener listener;
        private final JsResult result;

        public ConfirmNoListener(TztWebViewChromeListener owner, JsResult jsResult) {
			listener = owner;
			result = jsResult;
		}
    	 
		@Override
		public void onClickNo() {
			result.cancel();
		}
	}
