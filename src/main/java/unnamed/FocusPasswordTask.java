package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeituoFirstPage;

/**
 * The saved margin account is shown masked: focus goes to the password and the remember box is
 * hidden but kept ticked.
 */
public class FocusPasswordTask implements Runnable {
    final WeituoFirstPage page;

    public FocusPasswordTask(WeituoFirstPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        WeituoFirstPage.accessSecondInput(page).requestFocus();
        WeituoFirstPage.getSaveCheckBox(page).setVisibility(View.GONE);
        WeituoFirstPage.getSaveCheckBox(page).setChecked(true);
    }
}
