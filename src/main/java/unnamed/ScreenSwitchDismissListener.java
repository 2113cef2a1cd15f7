package unnamed;

import com.evtanix.util.config.SPConfig;
import android.widget.PopupWindow;

import com.evtanix.android.component.curve.view.CurveSurfaceView;

/**
 * Listener for handling screen switch guide dismissal events
 */
public class ScreenSwitchDismissListener implements PopupWindow.OnDismissListener {
    /**
     * Parent surface view reference
     */
    final CurveSurfaceView surfaceView;

    /**
     * Preference key for tracking guide show counts
     */
    final String guideKey;

    /**
     * Create a new screen switch dismissal listener
     *
     * @param surfaceView The parent surface view
     * @param guideKey The preference key for tracking shows
     */
    public ScreenSwitchDismissListener(CurveSurfaceView surfaceView, String guideKey) {
        this.surfaceView = surfaceView;
        this.guideKey = guideKey;
    }

    /**
     * Handle popup dismissal and update show count
     */
    @Override
    public void onDismiss() {
        // The pending target is handed on only when both the listener and the target are set.
        if (CurveSurfaceView.getListener(surfaceView) != null && CurveSurfaceView.getPendingTarget(surfaceView) != null) {
            CurveSurfaceView.getListener(surfaceView).onGuideDone(CurveSurfaceView.getPendingTarget(surfaceView));
        }

        // Increment the show counter
        int currentCount = SPConfig.getIntSPValue(
                "sp_screen_switch_guide",
                guideKey,
                0);
        // Counts are kept per guideKey in "sp_screen_switch_guide". A count never stored reads as
        // 0, so the first dismissal stores 1.
        SPConfig.saveIntSPValue("sp_screen_switch_guide", guideKey, ++currentCount);
    }
}
