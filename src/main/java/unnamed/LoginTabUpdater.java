/*
 * Posted after a tab touch: resets the account type arrow image from the theme, closes the word
 * style popup and shows the touched tab's name in the word style text.
 */
package unnamed;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.WeituoLogin;

class LoginTabUpdater implements Runnable {
	final LoginTabTouchListener owner;

	LoginTabUpdater(LoginTabTouchListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
        WeituoLogin.getAccountTypeArrow(this.owner.owner.login).setImageResource(ThemeManager.getDrawableRes(this.owner.owner.login.getContext(), 2130838541));
		WeituoLogin.getWordStylePopup(this.owner.owner.login).dismiss();
        WeituoLogin.getWordStyleText(this.owner.owner.login).setText(this.owner.tabName);
	}


}
