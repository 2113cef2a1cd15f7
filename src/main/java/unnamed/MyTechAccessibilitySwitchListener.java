/*
 * Reacts to the K-line switch by applying the new state through MyTechSetting and updating the
 * switch's content description to the localized "on" or "off" text, so screen readers announce the
 * current state.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.android.component.MyTechSetting;
import com.evtanix.android.view.HXSwitchButtonNew;

public class MyTechAccessibilitySwitchListener implements HXSwitchButtonNew.OnChangedListener {

	final MyTechSetting settings;

	public MyTechAccessibilitySwitchListener(MyTechSetting settings) {
		this.settings = settings;
	}

	@Override
	public void onChanged(HXSwitchButtonNew switchButton, boolean newState) {
		// The setting is applied before the description changes, so the announced state matches
		// the applied one.
		MyTechSetting.accessApplyKlineDkSetting(settings, newState);
		if (newState) {
			MyTechSetting.accessKlineDkSwitch(settings).setContentDescription(
					settings.getContext().getString(R.string.klinedk_accessibility_open));
		} else {
			MyTechSetting.accessKlineDkSwitch(settings).setContentDescription(
					settings.getContext().getString(R.string.klinedk_accessibility_close));
		}
	}
}
