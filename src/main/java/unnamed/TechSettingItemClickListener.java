package unnamed;

import android.view.View;

import com.evtanix.android.component.MyTechSetting;
import com.evtanix.util.HexinUtils;

/**
 * Click handler for one row of the tech setting list. It runs a tech action whose code is derived
 * from the row position.
 */
public class TechSettingItemClickListener implements View.OnClickListener {

    final MyTechSetting.TechAdapter parent;
    final int position;

    public TechSettingItemClickListener(MyTechSetting.TechAdapter parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        int actionCode;
        // Big screens offset the code by 3, other screens by 1. Example: position 2 gives action 5
        // on a big screen and 3 otherwise.
        if (HexinUtils.isBigScreen()) {
            actionCode = position + 3;
        } else {
            actionCode = position + 1;
        }
        MyTechSetting.accessExecuteTechAction(parent.techSetting, actionCode);
    }
}
