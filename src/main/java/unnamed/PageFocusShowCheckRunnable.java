/*
 * Runnable that moves focus to the password field, then hides the remember box while leaving it
 * ticked, so the remember choice stays on even though the user can no longer see or change it.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.dynamicwt.DynamicWeiTuoFirstPage;

public class PageFocusShowCheckRunnable implements Runnable {
    private final DynamicWeiTuoFirstPage page;

    public PageFocusShowCheckRunnable(DynamicWeiTuoFirstPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        DynamicWeiTuoFirstPage.getPasswordEdit(page).requestFocus();
        // GONE, so the box is hidden but still left ticked below.
        DynamicWeiTuoFirstPage.getRememberCheckBox(page).setVisibility(View.GONE);
        DynamicWeiTuoFirstPage.getRememberCheckBox(page).setChecked(true);
    }
}
