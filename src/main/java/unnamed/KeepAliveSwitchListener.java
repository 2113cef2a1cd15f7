/*
 * Saves the switch state as the boolean is_trans_auto_keep_alive in the _sp_config_transaction
 * preferences, through the config's context. Nothing else changes when the switch flips.
 */
package unnamed;

import com.evtanix.util.config.SPConfig;
import com.evtanix.android.component.v14.SystemConfig;
import com.evtanix.android.view.HXSwitchButton;

/** 开关监听类 */
public class KeepAliveSwitchListener
    implements HXSwitchButton.OnChangedListener {

    public KeepAliveSwitchListener(SystemConfig systemconfig) {
        config = systemconfig;
    }

    @Override
    public void onChanged(HXSwitchButton switchbutton, boolean flag) {
        SPConfig.saveBooleanSPValue(config.getContext(), "_sp_config_transaction", "is_trans_auto_keep_alive", flag);
    }

    final SystemConfig config;
}
