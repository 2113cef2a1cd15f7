package unnamed;

import com.evtanix.android.weituo.moni.WeituoLoginMoni;

/**
 * Lets moni.request() be posted or scheduled instead of called inline.
 */
public class RequestTask implements Runnable {
    final WeituoLoginMoni moni;

    public RequestTask(WeituoLoginMoni weituoLoginMoni) {
        this.moni = weituoLoginMoni;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.moni.request();
    }
}
