/*
 * Click handler for the page's action button. When the page is ready and the button text matches a
 * fixed label, it posts a UI reset and sends a two-pair request. Otherwise it opens another frame,
 * passing the page's paramId.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQAction;
import android.view.View;

import com.evtanix.android.weituo.component.yhlc.YhlcRg;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 按钮点击监听器，在同意状态下发送请求，否则跳转页面。
 */
public class RgSubmitClickListener implements View.OnClickListener {
    final YhlcRg rg;

    public RgSubmitClickListener(YhlcRg rg) {
        this.rg = rg;
    }

    @Override
    public void onClick(View v) {
        if (YhlcRg.isReady(rg) && YhlcRg.getButtonText(rg) == "\u540c\u610f") {
            StringBuffer request = new StringBuffer();
            // The page id is set statically before the send and then read back for the request
            // call.
            YhlcRg.setPageId(20356);
            request.append("ctrlcount=2\nctrlid_0=36721\nctrlvalue_0=").append(YhlcRg.getSignParam(rg));
            // The reset task is only posted here, so it runs later on the view's message queue
            // rather than inline before the request is sent.
            rg.post(new RgSubmitResultTask(this));
            request.append("\nctrlid_1=32657\nctrlvalue_1=").append(rg.paramId);
            MiddlewareProxy.request(3081, YhlcRg.getPageId(),
                    rg.getInstanceId(), request.toString());
        } else {
            // In the fallback path, frame 3086 receives paramId wrapped as an Integer in the goto
            // parameter.
            EQAction action = new EQGotoFrameAction(1, 3086);
            action.setParam(new EQGotoParam(0, Integer.valueOf(rg.paramId)));
            MiddlewareProxy.executorAction(action);
        }
    }
}
