package unnamed;

import com.evtanix.util.config.SPConfig;
import android.widget.PopupWindow;

import com.evtanix.android.component.curve.view.CurveSurfaceView;

/**
 * Listener for handling guide dismissal events and tracking view counts
 */
public class LandGuideDismissListener implements PopupWindow.OnDismissListener {
    /**
     * Parent surface view reference
     */
    final CurveSurfaceView surfaceView;

    /**
     * Create a new guide dismissal listener
     *
     * @param view The parent surface view
     */
    public LandGuideDismissListener(CurveSurfaceView view) {
        this.surfaceView = view;
    }

    /**
     * Handle popup dismissal and update view count
     */
    @Override
    public void onDismiss() {
        // Marked dismissed before the counter update.
        CurveSurfaceView.setLandGuideDismissed(true);

        // Increment the guide shown counter
        int SPFScreenCount = SPConfig.getIntSPValue(
                surfaceView.getContext(),
                "sp_name_land_curve_guide",
                "sp_key_land_curve_guide_shown_counts",
                0);
        // Read, increment and write back. A count never stored reads as 0, so the first dismissal
        // stores 1.
        SPConfig.saveIntSPValue(surfaceView.getContext(), "sp_name_land_curve_guide", "sp_key_land_curve_guide_shown_counts", ++SPFScreenCount);
    }
}
