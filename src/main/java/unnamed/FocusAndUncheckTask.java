/*
 * Runnable that puts focus on the special page's first input and unchecks the page's check box,
 * leaving the box's visibility unchanged.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoFirstPageForSpecial;

public class FocusAndUncheckTask implements Runnable {
    final WeituoFirstPageForSpecial page;

    public FocusAndUncheckTask(WeituoFirstPageForSpecial page) {
        this.page = page;
    }

    @Override
    public void run() {
        WeituoFirstPageForSpecial.accessFirstInput(this.page).requestFocus();
        WeituoFirstPageForSpecial.accessCheckBox(this.page).setChecked(false);
    }
}
