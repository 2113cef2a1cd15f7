/*
 * Runnable that dismisses the protocol page's loading dialog; it checks for null first, so running
 * it when no dialog exists does nothing.
 */
package unnamed;

import com.evtanix.android.component.pwdseting.OpenMultiAccountsProtocalPage;

public class OpenMultiAccountsDismissTask implements Runnable {

    final OpenMultiAccountsProtocalPage page;

    public OpenMultiAccountsDismissTask(OpenMultiAccountsProtocalPage page) {
        
        this.page = page;
    }

    @Override
    public void run() {
        
        if (OpenMultiAccountsProtocalPage.getLoadingDialog(page) != null) {
            OpenMultiAccountsProtocalPage.getLoadingDialog(page).dismiss();
        }
    }
}
