/*
 * Runnable holding an old and a new password that, when run, passes both with the page instance to
 * the static requestChangePassword.
 */
package unnamed;

import com.evtanix.android.weituo.component.hkustrade.HkUsRevisePassword;

public class PasswordChangeTask2 implements Runnable {
	final HkUsRevisePassword password;
	final String oldPassword;
	final String newPassword;

	public PasswordChangeTask2(HkUsRevisePassword password, String oldPassword,
			String newPassword) {
		this.password = password;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}

	@Override
	public void run() {
		HkUsRevisePassword.requestChangePassword(password, oldPassword, newPassword);
	}

}
