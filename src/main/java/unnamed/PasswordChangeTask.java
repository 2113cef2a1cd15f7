/*
 * Runnable that shows the owner's password change result dialog for the captured account and
 * password, passing true as the last flag where PasswordChangeNoSaveTask passes false.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeiTuoRevisePassword;

public class PasswordChangeTask implements Runnable {
    final WeiTuoRevisePassword owner;
    final String account ;
    final String password ;


    public PasswordChangeTask(WeiTuoRevisePassword owner, String account, String password) {
        this.owner = owner;
        this.account = account;
        this.password = password;
    }

    @Override
    public void run() {
        WeiTuoRevisePassword.showResultDialog(owner, account, password, true);
    }
}
