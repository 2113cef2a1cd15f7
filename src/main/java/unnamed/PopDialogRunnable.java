package unnamed;

import android.os.Handler;

import com.evtanix.plat.android.Hexin;

import java.util.Vector;

/**
 * Shows the first waiting dialog of the main activity, when the activity may show one. A waiting
 * message (a dialog that the activity builds itself) goes to the activity's handler.
 */
public class PopDialogRunnable implements Runnable {

    final Hexin hexin;

    public PopDialogRunnable(Hexin hexin) {
        this.hexin = hexin;
    }

    @Override
    public void run() {
        Vector pending = Hexin.getPendingDialogs(hexin);
        if (hexin.isFinishing() || pending == null || pending.isEmpty() || !hexin.canShowPendingDialog()) {
            return;
        }
        Hexin.PendingDialog pendingDialog = (Hexin.PendingDialog) pending.remove(0);
        if (pendingDialog.dialog != null) {
            Hexin.setPopDialog(hexin, pendingDialog.dialog);
            pendingDialog.dialog.show();
        } else if (pendingDialog.message != null) {
            Handler handler = Hexin.getHandler(hexin);
            if (handler != null) {
                handler.sendMessage(pendingDialog.message);
            }
        }
    }
}
