package unnamed;

import com.evtanix.android.weituo.component.WeituoFirstPage;

/**
 * Fills the margin login dialog with the saved margin account, moves focus to the password and
 * ticks the remember box.
 */
public class ShowSavedRzrqAccountTask implements Runnable {
    final WeituoFirstPage page;
    final String account;

    public ShowSavedRzrqAccountTask(WeituoFirstPage page, String account) {
        this.page = page;
        this.account = account;
    }

    @Override
    public void run() {
        WeituoFirstPage.accessFirstInput(page).setText(account);
        WeituoFirstPage.accessSecondInput(page).requestFocus();
        WeituoFirstPage.getSaveCheckBox(page).setChecked(true);
    }
}
