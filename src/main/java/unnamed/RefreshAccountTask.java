/*
 * Runnable that calls submitAccountRecord on the LoginManager singleton, so the record is rebuilt
 * from the runtime data manager when the task runs.
 */
package unnamed;

import com.evtanix.android.weituo.moni.WeituoLoginMoni;

public class RefreshAccountTask implements Runnable {
    final WeituoLoginMoni moni;

    public RefreshAccountTask(WeituoLoginMoni weituoLoginMoni) {
        this.moni = weituoLoginMoni;
    }

    @Override // java.lang.Runnable
    public void run() {
        LoginManager.getInstance().submitAccountRecord();
    }
}
