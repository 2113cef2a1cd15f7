/*
 * Runnable that acts on a value string. Any value other than "0" jumps to the page's frame, using
 * that one frame id as the action target, the parameter value and the goto frame. The value "0"
 * calls the page's unavailable handler instead.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.weituo.component.jhlc.JhlcFirstPage;
import com.evtanix.middleware.MiddlewareProxy;

/** Runnable that navigates to the page's frame unless the value is "0". */
public class FirstPageNavigateTask implements Runnable {
    final JhlcFirstPage page;
    final String value;

    public FirstPageNavigateTask(JhlcFirstPage p, String v) {
        this.page = p;
        this.value = v;
    }

    @Override
    public void run() {
        // Comparing from the literal means a null value counts as not "0", so null also navigates.
        if (!"0".equals(value)) {
            EQGotoFrameAction action = new EQGotoFrameAction(0, JhlcFirstPage.getFrameId(page));
            action.setParam(new EQGotoParam(5, Integer.valueOf(JhlcFirstPage.getFrameId(page))));
            action.setGotoFrameId(JhlcFirstPage.getFrameId(page));
            MiddlewareProxy.executorAction(action);
        } else {
            JhlcFirstPage.handleUnavailable(page);
        }
    }
}
