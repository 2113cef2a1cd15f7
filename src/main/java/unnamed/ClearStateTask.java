/*
 * Runs after an ActionDialogListener press and reads that listener's page and request code. Unless
 * the code is 3050, 3073 or 3100, it drops the page's cached table and model, then sends request
 * 2634/2027 for that page instance with an empty parameter.
 */
package unnamed;

import com.evtanix.android.weituo.kfsjj.KFSJJjjsh;
import com.evtanix.middleware.MiddlewareProxy;

class ClearStateTask implements Runnable {
    final ActionDialogListener listener;

    ClearStateTask(ActionDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!(this.listener.requestCode == 3050 || this.listener.requestCode == 3073 || this.listener.requestCode == 3100)) {
            KFSJJjjsh.setCachedTable(this.listener.page, null);
            KFSJJjjsh.setCachedModel(this.listener.page, null);
            MiddlewareProxy.request(2634, 2027, this.listener.page.getInstanceId(), "");
        }
    }
}
