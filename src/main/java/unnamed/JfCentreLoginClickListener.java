/*
 * Click handler that asks WebServiceClient, using the page's context, for the current user id.
 * Only when the id is not the empty string does it execute a goto-frame action for frame 3704; an
 * empty id makes the click do nothing.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.component.huaxin.JfCentrePage;
import com.evtanix.middleware.MiddlewareProxy;

/** 点击积分的按钮，触发积分操作 */
public class JfCentreLoginClickListener implements View.OnClickListener
{
    final JfCentrePage page;

    public JfCentreLoginClickListener(JfCentrePage page)
    {
        this.page = page;
    }

    @Override
    public void onClick(View arg0)
    {
        if (!WebServiceClient.getInstance(this.page.getContext()).getUserId().equals(""))
        {
            MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3704));
        }
    }
}
