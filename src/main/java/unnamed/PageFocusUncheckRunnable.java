/*
 * Runnable that focuses the account field and unticks the remember box, the reverse of the
 * runnables that focus the password field and tick it.
 */
package unnamed;

import com.evtanix.android.weituo.component.dynamicwt.DynamicWeiTuoFirstPage;

public class PageFocusUncheckRunnable implements Runnable {
    private final DynamicWeiTuoFirstPage page;

    public PageFocusUncheckRunnable(DynamicWeiTuoFirstPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        DynamicWeiTuoFirstPage.getAccountEdit(page).requestFocus();
        DynamicWeiTuoFirstPage.getRememberCheckBox(page).setChecked(false);
    }
}
