/*
 * Runnable that creates a fresh khInfoDialog for the YhlcRgxd screen and stores it on the screen.
 * It sets the dialog's request from the screen's instance id and buy content, then shows the
 * builder the dialog returns.
 */
package unnamed;

import com.evtanix.middleware.data.StuffBaseStruct;
import android.app.AlertDialog;

import com.evtanix.android.weituo.component.yhlc.YhlcRgxd;
import com.evtanix.android.weituo.component.yhlc.khInfoDialog;

public class ShowBuyDialogRunnable implements Runnable {
    final YhlcRgxd view;
    final StuffBaseStruct callback;

    public ShowBuyDialogRunnable(final YhlcRgxd view, final StuffBaseStruct callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Each run replaces any dialog stored earlier, so later getBuyDialog calls see this one.
        YhlcRgxd.setBuyDialog(view, new khInfoDialog(view.getContext(), callback));
        AlertDialog.Builder dialog = YhlcRgxd.getBuyDialog(view).showAlertDialog();
        // The request is configured before create and show, so it is in place once the alert is
        // visible.
        YhlcRgxd.getBuyDialog(view).setkhRequest(3810, YhlcRgxd.getInstanceIdOf(view), YhlcRgxd.getBuyContent(view),
                "djelectron",
                20373);
        dialog.create();
        dialog.show();
    }
}
