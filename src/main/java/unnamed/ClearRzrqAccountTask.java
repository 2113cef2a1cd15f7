package unnamed;

import com.evtanix.android.weituo.component.WeituoFirstPage;

/**
 * With no saved margin account, focuses the account field and leaves the remember box unticked.
 */
public class ClearRzrqAccountTask implements Runnable {
    final WeituoFirstPage page;

    public ClearRzrqAccountTask(WeituoFirstPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        WeituoFirstPage.accessFirstInput(page).requestFocus();
        WeituoFirstPage.getSaveCheckBox(page).setChecked(false);
    }
}
