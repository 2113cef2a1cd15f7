/*
 * Click handler whose only effect is dismissing the table's tip popup through dismissPopup; no
 * data request is made here.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.hangqing.HangQingSelfcodeTableLandscape;

public class LandscapeRefreshClickListener implements View.OnClickListener {

	public void onClick(View v) {
		HangQingSelfcodeTableLandscape.dismissPopup(landscape, HangQingSelfcodeTableLandscape.getTipPopup(landscape));
	}
	
	final HangQingSelfcodeTableLandscape landscape;
	
	public LandscapeRefreshClickListener(HangQingSelfcodeTableLandscape land) {
		landscape = land;
	}
}
