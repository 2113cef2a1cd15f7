package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoLogin;

/**
 * Confirm button of the weituo login's delete-account dialog: removes the saved account at the
 * given row of the account list, clears the account field if it shows that account, and closes
 * the dialog.
 */
public class DeleteAccountConfirmListener implements View.OnClickListener {
    private final WeituoLogin login;
    private final Dialog dialog;
    private final int position;

    public DeleteAccountConfirmListener(WeituoLogin login, Dialog dialog, int position) {
        this.login = login;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        WeituoLogin.AccountAdapter adapter = WeituoLogin.getAccountAdapter(this.login);
        if (adapter != null && this.position >= 0 && this.position < adapter.getCount()) {
            AccountInfo account = (AccountInfo) adapter.getItem(this.position);
            if (account.key.equals(this.login.accountInput.getText().toString())) {
                this.login.accountInput.setText("");
            }
            if (AccountInfoStore.getInstance(this.login.getContext()).removeAccount(account)) {
                adapter.notifyDataSetChanged();
            }
        }
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
