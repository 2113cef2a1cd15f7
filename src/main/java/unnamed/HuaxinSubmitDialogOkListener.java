package unnamed;

import android.content.DialogInterface;

import com.evtanix.middleware.MiddlewareProxy;

class HuaxinSubmitDialogOkListener implements DialogInterface.OnClickListener {

    final HuaxinSubmitDialogRunnable parent;

    HuaxinSubmitDialogOkListener(HuaxinSubmitDialogRunnable runnable) {
        parent = runnable;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (dialog != null) {
            MiddlewareProxy.executorAction(new ActionRequest(0, 3008));
            dialog.dismiss();
        }
    }
}
