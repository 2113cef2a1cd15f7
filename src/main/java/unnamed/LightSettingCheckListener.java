/*
 * Switches the brightness panel between auto and manual. Checking the box hides the brightness bar
 * and stores the auto-mode value in the layout. Unchecking stores the manual-mode value and shows
 * the bar again.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import com.evtanix.android.component.LightSettingLayout;

public class LightSettingCheckListener implements CompoundButton.OnCheckedChangeListener {
    final LightSettingLayout layout;

    public LightSettingCheckListener(LightSettingLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // GONE, so the bar takes no space in auto mode.
            LightSettingLayout.getBrightnessBar(this.layout).setVisibility(View.GONE);
            LightSettingLayout.setSavedCheckState(this.layout, LightSettingLayout.getAutoModeValue());
            return;
        }
        // Manual mode needs the bar back, so it returns to VISIBLE here.
        LightSettingLayout.setSavedCheckState(this.layout, LightSettingLayout.getManualModeValue());
        LightSettingLayout.getBrightnessBar(this.layout).setVisibility(View.VISIBLE);
    }
}
