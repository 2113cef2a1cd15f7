/*
 * When the table's popup closes, removes the table's hide runnable from its pending posts, so a
 * delayed hide cannot fire after the popup is already gone.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.component.hangqing.HangQingSelfcodeTableLandscape;

public class LandscapeDismissListener implements PopupWindow.OnDismissListener {

    @Override
    public void onDismiss() {
        landscape.removeCallbacks(HangQingSelfcodeTableLandscape.getHideRunnable(landscape));
    }
    
	final HangQingSelfcodeTableLandscape landscape;
	
	public LandscapeDismissListener(HangQingSelfcodeTableLandscape land) {
		landscape = land;
	}
}
