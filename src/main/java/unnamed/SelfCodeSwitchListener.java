/*
 * Applies the switch state in two places, in this order. It saves the state as 1 or 0 in the
 * isaddselfcode preferences, then sets the same flag on the app frame's runtime data manager, so
 * the stored and in-memory values match.
 */
package unnamed;

import com.evtanix.util.config.SPConfig;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.android.component.v14.SystemConfig;
import com.evtanix.android.view.HXSwitchButton;

/** 开关监听类 */
public class SelfCodeSwitchListener
    implements HXSwitchButton.OnChangedListener {

    public SelfCodeSwitchListener(SystemConfig systemconfig) {
        config = systemconfig;
    }

    @Override
    public void onChanged(HXSwitchButton switchbutton, boolean flag) {
        SPConfig.saveIntSPValue(config.getContext(), "isaddselfcode", "isaddselfcode", flag ? 1 : 0);
        AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setaddselfcode(flag);
    }

    final SystemConfig config;
}
