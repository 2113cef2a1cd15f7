package unnamed;

import com.evtanix.android.component.MyTechSetting;
import com.evtanix.android.view.HXSwitchButtonNew;

/**
 * Switch listener that passes the new checked value straight to
 * MyTechSetting.accessSaveCostLineState on every change.
 */
public class TechSettingSwitchListener implements HXSwitchButtonNew.OnChangedListener {

    final MyTechSetting setting;

    public TechSettingSwitchListener(MyTechSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onChanged(HXSwitchButtonNew buttonView, boolean isChecked) {
        MyTechSetting.accessSaveCostLineState(setting, isChecked);
    }
}
