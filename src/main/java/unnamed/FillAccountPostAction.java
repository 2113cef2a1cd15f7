/*
 * Runnable that writes the given account into the account field and then moves focus to the
 * password field.
 */
package unnamed;

import android.widget.EditText;

import com.evtanix.android.weituo.rzrq.RzrqFirstPage;

public class FillAccountPostAction implements Runnable {
    final RzrqFirstPage page;
    final EditText accountText;
    final String account;
    final EditText passwordText;

    public FillAccountPostAction(RzrqFirstPage page, EditText accountText, String account, EditText passwordText) {
        this.page = page;
        this.accountText = accountText;
        this.account = account;
        this.passwordText = passwordText;
    }

    @Override
    public void run() {
        accountText.setText(account);
        // Focus moves only after the text is set, so the cursor lands on the password field.
        passwordText.requestFocus();
    }
}
