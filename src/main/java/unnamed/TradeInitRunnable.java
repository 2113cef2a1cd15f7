package unnamed;

import com.evtanix.plat.android.Hexin;

/**
 * Builds the trade page controllers a moment after the main activity resumes, when they are not
 * ready yet.
 */
public class TradeInitRunnable implements Runnable {

    final Hexin hexin;

    public TradeInitRunnable(Hexin hexin) {
        this.hexin = hexin;
    }

    @Override
    public void run() {
        TradeControllerManager manager = TradeControllerManager.getInstance();
        if (!hexin.isFinishing() && !manager.isReady()) {
            manager.createControllers();
        }
    }
}
