package unnamed;

import android.view.View;

import com.evtanix.android.component.LoginQSNew;

/**
 * Forwards dialog item clicks, with the dialog id, to LoginQSNew.
 */
public class LoginQSItemClickListener extends DialogHelper.ButtonListener {
    final LoginQSNew lqsn;

    public LoginQSItemClickListener(LoginQSNew lqsn) {
        this.lqsn = lqsn;
    }

    @Override
    public void onItemClick(int dialogId, View view) {
        LoginQSNew.dispatchFieldClick(this.lqsn, dialogId, view);
    }
}
