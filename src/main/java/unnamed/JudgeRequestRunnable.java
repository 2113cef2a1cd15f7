package unnamed;

import com.evtanix.android.component.huaxin.WeituoHostHuaxin;
import com.evtanix.middleware.MiddlewareProxy;

public class JudgeRequestRunnable implements Runnable {

    final WeituoHostHuaxin host;

    public JudgeRequestRunnable(WeituoHostHuaxin host) {
        this.host = host;
    }

    @Override
    public void run() {
        MiddlewareProxy.executorAction(new ActionRequest(0, 3010));
    }
}
