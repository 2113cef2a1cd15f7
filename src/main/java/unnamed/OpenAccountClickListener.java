package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.component.SalesSetting;
import com.evtanix.middleware.MiddlewareProxy;

public class OpenAccountClickListener implements View.OnClickListener {
    final SalesSetting setting;

    public OpenAccountClickListener(SalesSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        // The jump is logged under the same id, 2603, as the action it triggers.
        HexinCBASUtil.recordJump("kaihu", new ItemInfo2(String.valueOf(2603)));
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2603));
    }
}
