/*
 * Runnable that fills the account field with the given name, moves focus to the password field and
 * ticks the remember box, leaving only the password to enter.
 */
package unnamed;

import com.evtanix.android.weituo.component.dynamicwt.DynamicWeiTuoFirstPage;

public class PageFillRunnable implements Runnable {
    private final DynamicWeiTuoFirstPage page;
    private final String accountName;

    public PageFillRunnable(DynamicWeiTuoFirstPage page, String accountName) {
        this.page = page;
        this.accountName = accountName;
    }

    @Override
    public void run() {
        DynamicWeiTuoFirstPage.getAccountEdit(page).setText(accountName);
        DynamicWeiTuoFirstPage.getPasswordEdit(page).requestFocus();
        DynamicWeiTuoFirstPage.getRememberCheckBox(page).setChecked(true);
    }
}
