package unnamed;

import android.view.View;

import com.evtanix.android.component.curve.view.CurveSurfaceView;

/**
 * Listener for handling popup dismissal
 */
public class DismissPopupClickListener implements View.OnClickListener {
    /**
     * Reference to the parent view
     */
    final CurveSurfaceView surfaceView;

    /**
     * Create a new listener instance
     *
     * @param view The parent surface view
     */
    public DismissPopupClickListener(CurveSurfaceView view) {
        this.surfaceView = view;
    }

    /**
     * Handle click events by dismissing the popup
     *
     * @param view The clicked view
     */
    @Override
    public void onClick(View view) {
        // The popup may not exist yet, so a click without one does nothing.
        if (CurveSurfaceView.getLandGuidePopup(surfaceView) != null) {
            CurveSurfaceView.getLandGuidePopup(surfaceView).dismiss();
        }
    }
}
