/*
 * Click handler that, for any clicked view, passes MiddlewareProxy.executorAction an
 * EQGotoFrameAction built from 1 and 2282. The first argument is 1 here, while the 2201 and 3701
 * listeners pass 0.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.component.huaxin.FirstPageHuaxin;
import com.evtanix.middleware.MiddlewareProxy;

/** 点击后跳转到 2282 页面 */
public class Action2282ClickListener  implements View.OnClickListener
{

    final FirstPageHuaxin page;

    public Action2282ClickListener(FirstPageHuaxin page)
    {
        this.page = page;
    }

    @Override
    public void onClick(View arg0)
    {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2282));
    }

}
