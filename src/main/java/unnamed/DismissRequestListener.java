package unnamed;

import android.content.DialogInterface;

import com.evtanix.middleware.MiddlewareProxy;

class DismissRequestListener implements DialogInterface.OnDismissListener {
    final AddThirdAccountHandler owner;

    DismissRequestListener(AddThirdAccountHandler addThirdAccountHandler) {
        this.owner = addThirdAccountHandler;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ActionRequest2 request = new ActionRequest2(1, 2012);
        request.setParam(new RuntimeParam(0, Integer.valueOf(-1)));
        MiddlewareProxy.executorAction(request);
    }
}
