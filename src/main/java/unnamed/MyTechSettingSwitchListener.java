/*
 * Reacts to the main indicator switch by storing its state on the application through
 * setKlineAverageOpen. It then sets the switch's content description to the localized on or off
 * text so accessibility services read the new state.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.android.component.MyTechSetting;
import com.evtanix.android.view.HXSwitchButtonNew;
import com.evtanix.plat.android.HexinApplication;

public class MyTechSettingSwitchListener implements HXSwitchButtonNew.OnChangedListener {

	final MyTechSetting settings;

	public MyTechSettingSwitchListener(MyTechSetting settings) {
		this.settings = settings;
	}

	@Override
	public void onChanged(HXSwitchButtonNew switchButton, boolean newState) {
		// The state lives on the application object, so other screens read the same value.
		HexinApplication.getInstance().setKlineAverageOpen(newState);
		if (newState) {
			MyTechSetting.accessMainSwitch(settings).setContentDescription(
					settings.getContext().getString(R.string.mytech_accessibility_open));
		} else {
			MyTechSetting.accessMainSwitch(settings).setContentDescription(
					settings.getContext().getString(R.string.mytech_accessibility_close));
		}
	}
}
