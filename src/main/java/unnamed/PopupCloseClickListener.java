package unnamed;

import android.view.View;

import com.evtanix.android.component.curve.view.CurveSurfaceView;

/**
 * Listener for handling popup close button click events
 */
public class PopupCloseClickListener implements View.OnClickListener {
    /**
     * Parent surface view reference
     */
    final CurveSurfaceView surfaceView;

    /**
     * Create a new close click listener
     *
     * @param surfaceView The parent surface view
     */
    public PopupCloseClickListener(CurveSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    /**
     * Handle close button click by dismissing the popup
     *
     * @param view The clicked view
     */
    @Override
    public void onClick(View view) {
        // The popup may not exist yet, so a click without one does nothing.
        if (CurveSurfaceView.getJetonGuidePopup(surfaceView) != null) {
            CurveSurfaceView.getJetonGuidePopup(surfaceView).dismiss();
        }
    }
}
