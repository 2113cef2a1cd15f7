/*
 * Runnable that asks MiddlewareProxy to go to the frame named by the CommonBlankLandPage. The
 * page's frame parameter rides along in an EQParam built with first argument 1.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.android.component.CommonBlankLandPage;
import com.evtanix.middleware.MiddlewareProxy;

// ------- Runnable：执行页面动作 -------
public class PageDataLoadTask implements Runnable
{
    final CommonBlankLandPage page;

    public PageDataLoadTask(CommonBlankLandPage page)
    {
        this.page = page;
    }

    @Override
    public void run()
    {
        EQGotoFrameAction request = new EQGotoFrameAction(
            1, CommonBlankLandPage.getTargetFrameId(this.page));
        // The parameter is attached before execution, so the action carries it when it runs.
        request.setParam(new EQParam(
            1, CommonBlankLandPage.getFrameParam(this.page)));
        MiddlewareProxy.executorAction(request);
    }
}
