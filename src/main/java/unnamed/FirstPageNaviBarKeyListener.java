/*
 * Key listener for the first-page navigation bar that consumes no key events: returning false lets
 * each key go on to the view's normal handling.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.evtanix.android.component.FirstPageNaviBar;

public class FirstPageNaviBarKeyListener implements View.OnKeyListener {
	final FirstPageNaviBar bar;
	public FirstPageNaviBarKeyListener(FirstPageNaviBar bar) {
		this.bar = bar;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}
}
