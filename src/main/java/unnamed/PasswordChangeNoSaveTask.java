/*
 * Runnable that shows the owner's password change result dialog for the captured account and
 * password, with the last flag false; PasswordChangeTask makes the same call with true.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeiTuoRevisePassword;

public class PasswordChangeNoSaveTask implements Runnable {
    final WeiTuoRevisePassword owner;
    final String account ;
    final String password ;


    public PasswordChangeNoSaveTask(WeiTuoRevisePassword owner, String account, String password) {
        this.owner = owner;
        this.account = account;
        this.password = password;
    }

    @Override
    public void run() {
        WeiTuoRevisePassword.showResultDialog(owner, account, password, false);
    }
}
