package unnamed;

import android.os.Handler;

import com.evtanix.plat.android.Hexin;

/**
 * Hears the winning lots of the user's new-stock subscriptions (PushTipHelper.requestWinningTip)
 * and has the main activity show them in its winning-lots dialog, on its own thread.
 */
public class WinningTipDialogListener implements PushTipHelper.WinningTipListener {

    final Hexin hexin;

    public WinningTipDialogListener(Hexin hexin) {
        this.hexin = hexin;
    }

    @Override
    public void onWinningTip(final String lots, boolean customDialog) {
        Handler handler = Hexin.getHandler(hexin);
        if (lots == null || handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!hexin.isFinishing()) {
                    hexin.showIpoRemindDialogWithResult(lots, null);
                }
            }
        });
    }
}
