/*
 * On click, multi-account mode opens the page's delete dialog for the position held in the view
 * tag; otherwise this account is removed from the store at once.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeituoLogin;

public class LoginAccountClickListener implements View.OnClickListener {
	final WeituoLogin.AccountAdapter owner;
	final AccountInfo account;

	public LoginAccountClickListener(WeituoLogin.AccountAdapter owner, AccountInfo account) {
		this.owner = owner;
		this.account = account;
	}

	@Override
	public void onClick(View view) {
		if (WeituoLogin.isMultiAccount(this.owner.login)) {
			// The view tag must hold an Integer, or the cast throws.
			WeituoLogin.showDeleteDialogFor(this.owner.login, ((Integer) view.getTag()).intValue());
		} else {
			// Clears the account field when it shows the account being removed.
			if (this.account.key.equals(this.owner.login.accountInput.getText().toString())) {
				this.owner.login.accountInput.setText("");
			}
			if (AccountInfoStore.getInstance(this.owner.login.getContext()).removeAccount(this.account)) {
				// The list refreshes only if the store reports the removal succeeded.
				WeituoLogin.getAccountAdapter(this.owner.login).notifyDataSetChanged();
			}
		}
	}
}
