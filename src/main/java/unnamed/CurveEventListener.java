package unnamed;

import com.evtanix.android.component.curve.controller.CurveEventActionListener;
import com.evtanix.android.component.curve.view.ActionEvent;
import com.evtanix.android.component.curve.view.CurveSurfaceView;

/**
 * Listener for handling curve-related events
 */
public class CurveEventListener implements CurveEventActionListener {
    /**
     * Parent surface view
     */
    final CurveSurfaceView surfaceView;

    /**
     * Create a new curve event listener
     *
     * @param owner The parent surface view
     */
    public CurveEventListener(CurveSurfaceView owner) {
        this.surfaceView = owner;
    }

    /**
     * Handle a curve event by scheduling a re-measure and redraw
     */
    @Override
    public void onEventAction(int status, ActionEvent message) {
    	LogUtils.logDebug("curveview", "curveviewonEventAction:ok");
        // Message 2 re-measures and then redraws. It is posted rather than called directly, so the
        // work runs on the handler's thread.
        surfaceView.curveHandler.sendEmptyMessage(2);
    }
}
