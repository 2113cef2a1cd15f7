/*
 * Runnable that fills the special page's first input with the stored username, moves focus to the
 * second input and checks the page's check box.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoFirstPageForSpecial;

public class SetTextAndFocusTask implements Runnable {
    final String username;
    final WeituoFirstPageForSpecial page;

    public SetTextAndFocusTask(WeituoFirstPageForSpecial page, String str) {
        this.page = page;
        this.username = str;
    }

    @Override
    public void run() {
        WeituoFirstPageForSpecial.accessFirstInput(this.page).setText(this.username);
        WeituoFirstPageForSpecial.accessSecondInput(this.page).requestFocus();
        WeituoFirstPageForSpecial.accessCheckBox(this.page).setChecked(true);
    }
}
