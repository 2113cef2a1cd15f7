package unnamed;

import com.evtanix.plat.android.Hexin;

/**
 * Run once the main activity is set up: the activity starts to hear the push platforms' results
 * (PushModuleManager's event filters), so that a platform error it can resolve reaches accept.
 */
public class StartupTask implements Runnable {

    final Hexin hexin;

    public StartupTask(Hexin hexin) {
        this.hexin = hexin;
    }

    @Override
    public void run() {
        PushModuleManager.registerEventFilter(hexin);
    }
}
