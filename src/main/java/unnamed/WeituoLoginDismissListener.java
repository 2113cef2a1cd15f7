package unnamed;

import android.content.DialogInterface;

class WeituoLoginDismissListener implements DialogInterface.OnDismissListener {
    final ShowReserveInfoRunnable owner;

    WeituoLoginDismissListener(ShowReserveInfoRunnable r) { owner = r; }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Lowers the flag ShowReserveInfoRunnable raised, whichever way the dialog closed.
        owner.host.loginRequested = false;
    }
}
