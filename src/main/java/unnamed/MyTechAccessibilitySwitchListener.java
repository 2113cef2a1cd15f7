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
		MyTechSetting.applyKlineDkSettingOf(settings, newState);
		if (newState) {
			MyTechSetting.getKlineDkSwitch(settings).setContentDescription(
					settings.getContext().getString(R.string.klinedk_accessibility_open));
		} else {
			MyTechSetting.getKlineDkSwitch(settings).setContentDescription(
					settings.getContext().getString(R.string.klinedk_accessibility_close));
		}
	}
}
