/*
 * Applies a new list of branch names to the login view. It copies the names, adds a yybInfo entry
 * for each name past those already held, selects and persists one index, sets the selected
 * branch's first account as current, and refreshes the account views. Every run also counts
 * refreshCount down and calls onFrameIdle once it drops below zero.
 */
package unnamed;

import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.component.WeituoLogin;

public class UpdateAccountListTask implements Runnable {
    private final WeituoLogin login;
    private final String[] accounts;
    private final int index;

    public UpdateAccountListTask(WeituoLogin login, String[] accounts, int index) {
        this.login = login;
        this.accounts = accounts;
        this.index = index;
    }

    @Override
    public void run() {
        // An empty list clears the names and the text, but refreshCount is still counted down
        // below.
        if (this.accounts.length == 0) {
            this.login.yybNames = null;
            if (this.login.yybNameText != null) {
                this.login.yybNameText.setText("");
            }
        } else {
            this.login.yybNames = new String[this.accounts.length];
            for (int i = 0; i < this.accounts.length; i++) {
                this.login.yybNames[i] = this.accounts[i];
                // Each name fills both fields of its TradeAccount; a branch that yybInfo already
                // holds at this index stays.
                if (i >= this.login.yybInfo.getAccountList().size()) {
                    this.login.yybInfo.addAccount(new WeituoYYBInfo("", "", this.accounts[i], "0"));
                }
            }
            // Caps the index at the last name, so index 5 with 3 names selects 2. After the loop
            // yybInfo holds at least as many entries as there are names, so the get() below finds
            // this index.
            this.login.yybIndex = Math.min(this.index, this.accounts.length - 1);
            if (this.login.yybNameText != null) {
                this.login.yybNameText.setText(this.accounts[this.login.yybIndex]);
            }
            WeituoYYBInfo account = this.login.yybInfo.getAccountList().get(this.login.yybIndex);
            this.login.yybInfo.setSelectedAccount(account);
            this.login.yybInfo.setSelectedIndex(this.login.yybIndex);
            AccountInfoStore.getInstance(this.login.getContext()).saveSelectedIndex(this.login.yybIndex);
            if (this.login.yybInfo.getSelectedYyb() != null && this.login.yybInfo.getSelectedYyb().getAccountList() != null && this.login.yybInfo.getSelectedYyb().getAccountList().size() > 0) {
                this.login.setCurrentAccount(this.login.yybInfo.getSelectedYyb().getAccountList().get(0));
            }
            WeituoLogin.updateAccountViews(this.login);
        }
        // If refreshCount is 0, it becomes -1 and triggers onFrameIdle; if it is 1, it becomes 0
        // and does not.
        this.login.refreshCount--;
        if (this.login.refreshCount < 0) {
            this.login.onFrameIdle();
        }
    }
}
