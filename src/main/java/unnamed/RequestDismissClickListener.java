package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.cnjj.CNJJjjsh;
import com.evtanix.middleware.MiddlewareProxy;

public class RequestDismissClickListener implements View.OnClickListener {
    final CNJJjjsh host;
    final Dialog dialog;

    public RequestDismissClickListener(CNJJjjsh h, Dialog d) {
        host = h; dialog = d;
    }

    @Override
    public void onClick(View v) {
        // Null body; ResultConfirmListener sends reqtype=262144 to the same page. The dialog may
        // be null.
        MiddlewareProxy.request(2633, 20607, host.getInstanceId(), null);
        if (dialog != null) dialog.dismiss();
    }
}
