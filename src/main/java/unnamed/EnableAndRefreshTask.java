/*
 * Runnable that first switches the runtime data manager into moni mode and then calls
 * onMoniLoginSuccess, so that step already sees moni mode set.
 */
package unnamed;

import com.evtanix.app.AppEntryHolder;
import com.evtanix.android.weituo.moni.WeituoLoginMoni;

class EnableAndRefreshTask implements Runnable {
    final LoginResultListenerImpl owner;

    EnableAndRefreshTask(LoginResultListenerImpl loginResultListenerImpl) {
        this.owner = loginResultListenerImpl;
    }

    @Override // java.lang.Runnable
    public void run() {
        AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setMoniMode(true);
        WeituoLoginMoni.onMoniLoginSuccess(this.owner.moni);
    }
}
