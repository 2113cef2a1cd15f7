/*
 * Any touch on an account row, whatever its action type, posts a LoginAccountUpdater to the login
 * view and consumes the event by returning true.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoLogin;

public class LoginAccountTouchListener implements View.OnTouchListener {
	final WeituoLogin.AccountAdapter owner;
	final AccountInfo account;

	public LoginAccountTouchListener(WeituoLogin.AccountAdapter owner, AccountInfo account) {
		this.owner = owner;
		this.account = account;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent motion) {
		this.owner.login.post(new LoginAccountUpdater(this));
		return true;
	}
}
