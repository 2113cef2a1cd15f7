/*
 * On a click, records a standard page-jump event under "kaihu" for page 2603, then hands the
 * middleware an action to go to frame 2603.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.AddSales;
import com.evtanix.android.component.model.CbasJumpPageModel;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinCBASUtil;

/**
 * 标题栏的开户按钮：去开户页 2603（与 SalesSetting 的开户按钮相同）
 */
public class TitleButtonListener implements View.OnClickListener {
    final AddSales page;

    public TitleButtonListener(AddSales page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // String.valueOf turns the page number 2603 into the text "2603" that the event model
        // takes.
        HexinCBASUtil.sendStandardJumpPageCbas("kaihu", new CbasJumpPageModel(String.valueOf(2603)));
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2603));
    }
}
