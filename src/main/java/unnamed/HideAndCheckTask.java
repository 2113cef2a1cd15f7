/*
 * Runnable that moves focus to the special page's second input, then removes the check box from
 * the layout and marks it checked.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeituoFirstPageForSpecial;

public class HideAndCheckTask implements Runnable {
    final WeituoFirstPageForSpecial page;

    public HideAndCheckTask(WeituoFirstPageForSpecial page) {
        this.page = page;
    }

    @Override
    public void run() {
        WeituoFirstPageForSpecial.accessSecondInput(this.page).requestFocus();
        // The box is hidden but is still left checked.
        WeituoFirstPageForSpecial.accessCheckBox(this.page).setVisibility(View.GONE);
        WeituoFirstPageForSpecial.accessCheckBox(this.page).setChecked(true);
    }
}
