/*
 * When an item is picked in the account switch dialog, dismisses the page's loading dialog, clears
 * the account input and reopens the fund account list at the picked position; cancel does nothing.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoAddAccountPage;

public class AddAccountCallback implements AccountSwitchDialog.SwitchListener {
    final WeituoAddAccountPage page;

    public AddAccountCallback(WeituoAddAccountPage page) {
        this.page = page;
    }

    @Override
    public void onItemSelected(int position, Object item) {
        WeituoAddAccountPage.getLoadingDialog(this.page).dismiss();
        this.page.accountInput.setText("");
        this.page.showAccountListDialog(this.page.fundAccounts, position);
    }

    @Override
    public void onCancel() {
    }
}
