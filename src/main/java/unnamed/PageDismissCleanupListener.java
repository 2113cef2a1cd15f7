/*
 * Dismiss handler that clears the runtime data's current account when the page's second login has
 * not finished. It then dismisses the dialog and hides the page's soft keyboard.
 */
package unnamed;

import com.evtanix.app.RuntimeDataManager;
import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeituoFirstPage;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.android.weituo.yyb.BaseAccount;

public class PageDismissCleanupListener implements DialogInterface.OnDismissListener {
    final WeituoFirstPage page;

    public PageDismissCleanupListener(WeituoFirstPage page) {
        this.page = page;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!WeituoFirstPage.isSecondLoginDone(this.page)) {
            RuntimeDataManager mRuntimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
            // With no runtime data manager the account is left alone and cleanup continues.
            if (mRuntimeDataManager != null) {
                mRuntimeDataManager.setCurrentAccount((BaseAccount) null);
            }
        }
        dialog.dismiss();
        WeituoFirstPage.accessInputManager(this.page).hideSoftKeyboard();
    }
}
