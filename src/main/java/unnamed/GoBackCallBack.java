/*
 * JavaScript callback that stores the returned data, cast to String, as the web view's
 * go-back-on-load method; non-String data throws ClassCastException.
 */
package unnamed;

import com.zalravel.tzt.android.widget.webview.TztWebView;
import com.zalravel.tzt.android.widget.webview.TztWebViewJavaScriptCallBack;

public class GoBackCallBack implements TztWebViewJavaScriptCallBack{

		final TztWebView view;
		public GoBackCallBack(TztWebView owner)
		{
			view = owner;
		}
		@Override
		public void OnCallBack(Object pObjData2) {
			view.setGoBackOnLoadMethod((String)pObjData2);
		}

	}
