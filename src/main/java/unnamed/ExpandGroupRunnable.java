/*
 * When run, clears the host's expand flag through a static accessor and then expands group index 2
 * of the host.
 */
package unnamed;

import com.evtanix.android.component.huaxin.WeituoHostHuaxin;

public class ExpandGroupRunnable implements Runnable {

    final WeituoHostHuaxin host;

    public ExpandGroupRunnable(WeituoHostHuaxin host) {
        this.host = host;
    }

    @Override
    public void run() {
        WeituoHostHuaxin.setExpandFlag(this.host, false);
        this.host.expandGroup(2);
    }
}
