/*
 * Click handler that, for any clicked view, builds an EQGotoFrameAction with arguments 0 and 3701
 * and passes it to MiddlewareProxy.executorAction to perform the jump.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.component.huaxin.FirstPageHuaxin;
import com.evtanix.middleware.MiddlewareProxy;

/** 点击后跳转到 3701 页面 */
public class Action3701ClickListener  implements View.OnClickListener
{
    final FirstPageHuaxin page;
    
    public Action3701ClickListener(FirstPageHuaxin page)
    {
        this.page = page;
    }
    
    @Override
    public void onClick(View arg0)
    {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3701));
    }

}
