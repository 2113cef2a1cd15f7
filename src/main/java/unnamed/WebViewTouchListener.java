/*
 * Touch listener that gives the touched view focus on press and release when it lacks it, then
 * returns false so the view still handles the touch itself.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.zalravel.tzt.android.widget.webview.TztWebView;

	public class WebViewTouchListener implements View.OnTouchListener {

		final TztWebView view;
		public WebViewTouchListener(TztWebView owner)
		{
			view = owner;
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			// Other actions, such as moves, are ignored.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				  if (!v.hasFocus()) { 
	                    v.requestFocus(); 
	                }
				break;
			case MotionEvent.ACTION_UP:
				  if (!v.hasFocus()) { 
	                    v.requestFocus(); 
	                }
				break;			
			default:
				break;
			}
				return false;
		}
	
	}
