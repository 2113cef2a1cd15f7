package unnamed;

import com.evtanix.app.RuntimeDataManager;
import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeituoFirstPage;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.android.weituo.yyb.BaseAccount;

public class PageDismissCleanupListener implements DialogInterface.OnDismissListener {
    final WeituoFirstPage this$0;

    public PageDismissCleanupListener(WeituoFirstPage this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dismissing before the second login finishes clears the current account; a null runtime
        // manager skips that step.
        if (!WeituoFirstPage.isSecondLoginDone(this.this$0)) {
            RuntimeDataManager mRuntimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
            if (mRuntimeDataManager != null) {
                mRuntimeDataManager.setCurrentAccount((BaseAccount) null);
            }
        }
        dialog.dismiss();
        // The input manager is reset whether or not the account was cleared.
        WeituoFirstPage.accessInputManager(this.this$0).hideSoftKeyboard();
    }
}
