/*
 * On any touch of a tab, maps the tab position to a login type value, switches the login page to
 * that type if it differs from the current one, then posts LoginTabUpdater.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoLogin;

public class LoginTabTouchListener implements View.OnTouchListener {
	final WeituoLogin.WordStyleAdapter owner;
	final int tabIndex;
	final String tabName;

	public LoginTabTouchListener(WeituoLogin.WordStyleAdapter owner, int tabIndex, String tabName) {
		this.owner = owner;
		this.tabIndex = tabIndex;
		this.tabName = tabName;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent motion) {
		// Positions past the end of the value array are ignored, but the touch is still consumed.
		if (this.tabIndex < WeituoLogin.getPasswordTypeValues(this.owner.login).length) {
			int typeValue = WeituoLogin.getPasswordTypeValues(this.owner.login)[this.tabIndex];
			if (WeituoLogin.getSelectedIndex(this.owner.login) != typeValue) {
				WeituoLogin.selectLoginTypeFor(this.owner.login, typeValue);
				WeituoLogin.setSelectedIndex(this.owner.login, typeValue);
			}
			this.owner.login.post(new LoginTabUpdater(this));
		}
		return true;
	}
	
}
