/*
 * Runnable that fills LoginQSNew's username field with the stored phone and posts the stored
 * message as a notice through the screen's activity.
 */
package unnamed;

import com.evtanix.android.component.LoginQSNew;

public class LoginQSRefreshTask implements Runnable {
    final LoginQSNew.LoginTask task;

    public LoginQSRefreshTask(LoginQSNew.LoginTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.lqsn.usernameEdit.setText(LoginQSNew.getPhone(this.task.lqsn));
        this.task.lqsn.activity.postNoticeMessage(LoginQSNew.getMessage(this.task.lqsn));
    }
}
