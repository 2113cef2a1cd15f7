package unnamed;

import com.evtanix.android.component.MyTechSetting;
import com.evtanix.android.view.HXSwitchButtonNew;

/**
 * Switch listener for the Kgap setting. It saves 1 when checked and 0 when not, and sets the
 * switch's content description to match.
 */
public class TechSettingToggleListener implements HXSwitchButtonNew.OnChangedListener {

    final MyTechSetting setting;

    public TechSettingToggleListener(MyTechSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onChanged(HXSwitchButtonNew buttonView, boolean isChecked) {
        int value;
        if (isChecked) {
            value = 1;
            MyTechSetting.accessSaveKgapState(setting, value);
            // The description comes from resource 2131165697 when on and 2131167603 when off, so
            // accessibility readouts follow the saved state.
            MyTechSetting.accessKgapSwitch(setting)
                    .setContentDescription(setting.getContext().getString(2131165697));
        } else {
            value = 0;
            MyTechSetting.accessSaveKgapState(setting, value);
            MyTechSetting.accessKgapSwitch(setting)
                    .setContentDescription(setting.getContext().getString(2131167603));
        }
        // The Kgap tip is dismissed on every change, in either direction.
        MyTechSetting.accessDismissKgapTip(setting);
    }
}
