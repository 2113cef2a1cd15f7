/*
 * Click listener that asks the middleware to go to frame 2289 with an action of type 1; the stored
 * setting is not used.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.component.SelfcodeSetting;
import com.evtanix.middleware.MiddlewareProxy;

public class SelfcodeOpenClickListener implements View.OnClickListener {
    final SelfcodeSetting setting;

    public SelfcodeOpenClickListener(SelfcodeSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2289));
    }
}
