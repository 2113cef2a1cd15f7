/*
 * Runnable that logs the text it was built with. When that text is non-blank and does not end with
 * "stocklist=", it asks the middleware to go to frame 2250, with an EQParam of 51 and "-1"
 * attached.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.android.component.ChicangSetLayout;
import com.evtanix.middleware.MiddlewareProxy;

public class ChicangSetLayoutSendLogRunnable implements Runnable {

    final ChicangSetLayout layout;
    final String text;

    public ChicangSetLayoutSendLogRunnable(ChicangSetLayout chicangsetlayout, String s) {
        layout = chicangsetlayout;
        text = s;
    }

    @Override
    public void run() {
        LogUtils.logInfo("sendlog", "ChicangSetLayout receive run " + text);
        // Null, empty and whitespace-only text stop the run after the first log line; for example
        // "  " trims to "" and nothing is sent.
        if (text != null && !"".equals(text.trim())) {
            boolean flag = text.endsWith("stocklist=");
            LogUtils.logInfo("sendlog", "ChicangSetLayout receive run" + flag);
            // A text that ends with the "stocklist=" key and has nothing after it requests no
            // frame change.
            if (!flag) {
                EQGotoFrameAction request = new EQGotoFrameAction(1, 2250);
                request.setParam(new EQParam(51, "-1"));
                MiddlewareProxy.executorAction(request);
            }
        }
    }
}
