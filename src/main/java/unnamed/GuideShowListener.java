package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.android.component.curve.view.CurveSurfaceView;

/**
 * Listener for displaying guides based on guide information
 */
public class GuideShowListener implements GuideHelper.GuideListener {
    /**
     * Parent surface view
     */
    final CurveSurfaceView surfaceView;

    /**
     * Create a new guide show listener
     *
     * @param surfaceView The parent surface view
     */
    public GuideShowListener(CurveSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    /**
     * Show guide based on the provided guide information
     *
     * @param info The guide information specifying which guide to display
     */
    @Override
    public void showGuide(GuideHelper.GuideInfo info) {
        // Stored first so that whichever guide is chosen below can read it.
        CurveSurfaceView.setGuideInfo(surfaceView, info);
        
        // Decide based on curve type which guide to show
        if (CurveModeHelper.isFullMode(surfaceView.rid)) {
            CurveSurfaceView.showLandGuideDirect(surfaceView);
        } else if (CurveModeHelper.isFenshiMode(surfaceView.rid)) {
            CurveSurfaceView.setSwitchGuideTask(surfaceView, surfaceView.new SwitchGuideRunnable("sp_key_land_fenshi", R.drawable.screen));
            // Posted so the guide is shown after the view's pending queued work.
            surfaceView.post(CurveSurfaceView.getDelayedShowTask(surfaceView));
        } else {
            surfaceView.showSwitchLandGuide("sp_key_jeton_switch_guide", R.drawable.graph);
        }
    }
}
