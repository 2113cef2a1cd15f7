/*
 * Runnable that issues a fresh EQBackAction(1) through MiddlewareProxy each time it runs.
 */
package unnamed;

import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.android.component.CommonBrowserLayoutNoTitle;
import com.evtanix.middleware.MiddlewareProxy;

// ------- Runnable：执行动作 -------
public class ExecuteActionTask implements Runnable
{
    final CommonBrowserLayoutNoTitle.MobileJsBridge callback;

    public ExecuteActionTask(CommonBrowserLayoutNoTitle.MobileJsBridge callback)
    {
        this.callback = callback;
    }

    @Override
    public void run()
    {
        // A new action object is built on every run, so the same task can be posted more than
        // once.
        MiddlewareProxy.executorAction(new EQBackAction(1));
    }
}
