package unnamed;

import com.evtanix.plat.android.Hexin;

/**
 * Run when the main activity is destroyed: it stops hearing the push platforms' results.
 */
public class DestroyTask implements Runnable {

    final Hexin hexin;

    public DestroyTask(Hexin hexin) {
        this.hexin = hexin;
    }

    @Override
    public void run() {
        PushModuleManager.unregisterEventFilter(hexin);
    }
}
