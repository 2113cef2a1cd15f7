/*
 * Creates the loading dialog for the given site bean through the intent, keeps it in the intent's
 * mLoadDialog field for later dismissal, and displays it.
 */
package unnamed;

import com.evtanix.android.service.update.EQSiteInfoBean;
import com.evtanix.middleware.HxURLIntent;

public class LoadingDialogShowTask implements Runnable {
    final HxURLIntent intent;
    final EQSiteInfoBean bean;

    public LoadingDialogShowTask(HxURLIntent intent, EQSiteInfoBean bean) {
        this.intent = intent;
        this.bean = bean;
    }

    @Override
    public void run() {
        intent.mLoadDialog = intent.createLoaddingDialog(bean);
        intent.mLoadDialog.show();
    }
}
