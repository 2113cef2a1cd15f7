/*
 * Button handler that builds a goto-frame action for frame 3453 with an "FC" goto parameter and
 * hands it to MiddlewareProxy; the stored page is never read by the click.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.weituo.jjphyw.JjphywJJFC;
import com.evtanix.middleware.MiddlewareProxy;

public class FcButtonClickListener implements View.OnClickListener {
    final JjphywJJFC page;

    public FcButtonClickListener(JjphywJJFC page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        EQGotoFrameAction request = new EQGotoFrameAction(1, 3453);
        request.setParam(new EQGotoParam(0, "FC"));
        MiddlewareProxy.executorAction(request);
    }
}
