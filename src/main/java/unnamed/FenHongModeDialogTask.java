/*
 * Runnable that builds a single-choice dialog asking for a dividend mode. It lists the page's mode
 * names with the current mode index checked. The page's mode listener receives both item picks and
 * Cancel, so it must tell them apart by which: an item index versus BUTTON_NEGATIVE.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.jhlc.JhlcFenHong;

/** Runnable that shows a single-choice dividend mode dialog. */
public class FenHongModeDialogTask implements Runnable {
    final JhlcFenHong hong;

    public FenHongModeDialogTask(JhlcFenHong h) {
        this.hong = h;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.hong.getContext());
        builder.setTitle("请选择分红方式");
        builder.setSingleChoiceItems(JhlcFenHong.getModeNames(hong), JhlcFenHong.getModeIndex(hong),
                JhlcFenHong.getModeChoiceListener(hong));
        builder.setNegativeButton("取消", JhlcFenHong.getModeChoiceListener(hong));
        builder.show();
    }
}
