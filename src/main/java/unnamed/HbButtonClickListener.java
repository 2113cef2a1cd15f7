package unnamed;

import android.view.View;

import com.evtanix.android.weituo.jjphyw.JjphywJJHB;
import com.evtanix.middleware.MiddlewareProxy;

public class HbButtonClickListener implements View.OnClickListener {
    final JjphywJJHB page;

    public HbButtonClickListener(JjphywJJHB page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        // Same action 3453 as FcButtonClickListener; the "HB" parameter is the only difference.
        ActionRequest2 request = new ActionRequest2(1, 3453);
        request.setParam(new ActionParam(0, "HB"));
        MiddlewareProxy.executorAction(request);
    }
}
