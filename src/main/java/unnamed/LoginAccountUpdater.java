/*
 * Runs from the login view's queue after an account row is touched: it closes the account popup,
 * puts the chosen account into the account field, and fills or clears the password fields from the
 * account's brief.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoLogin;

class LoginAccountUpdater implements Runnable {
	final LoginAccountTouchListener owner;

	LoginAccountUpdater(LoginAccountTouchListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		WeituoLogin.getAccountPopup(this.owner.owner.login).dismiss();
		// Password state is cleared only when the account changes, and this check must run before
		// the next line overwrites the field.
		if (!this.owner.account.key.equals(this.owner.owner.login.accountInput.getText().toString())) {
			WeituoLogin.clearPasswordOf(this.owner.owner.login);
		}
		this.owner.owner.login.accountInput.setText(this.owner.account.key);
		// A null or empty brief counts as no saved password, because "".endsWith(x) is true only
		// when x is empty.
		if (this.owner.account.brief == null || "".endsWith(this.owner.account.brief)) {
			this.owner.owner.login.comPasswordInput.setText("");
			this.owner.owner.login.passwordSwitch.setChecked(false);
			WeituoLogin.getPasswordSaveSwitch(this.owner.owner.login).setChecked(false);
			if (WeituoLogin.getLoginType(this.owner.owner.login) == 0) {
				WeituoLogin.getYzmInput(this.owner.owner.login).setText("");
			}
		} else {
			this.owner.owner.login.comPasswordInput.setText(this.owner.account.brief);
			this.owner.owner.login.passwordSwitch.setChecked(true);
			WeituoLogin.getPasswordSaveSwitch(this.owner.owner.login).setChecked(true);
			if (WeituoLogin.getLoginType(this.owner.owner.login) == 0) {
				WeituoLogin.getYzmInput(this.owner.owner.login).setText(this.owner.account.brief);
			}
		}
		this.owner.owner.login.passwordSwitch.invalidate();
	}


}
