package unnamed;

import com.evtanix.plat.android.Hexin;

/**
 * Run after the user has resolved a push platform's error: push starts again.
 */
public class ErrorResolvedTask implements Runnable {

    final Hexin hexin;

    public ErrorResolvedTask(Hexin hexin) {
        this.hexin = hexin;
    }

    @Override
    public void run() {
        PushModuleManager.restart();
    }
}
