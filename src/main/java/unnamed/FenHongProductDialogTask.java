/*
 * Runnable that builds a single-choice dialog asking for a product. It lists the page's product
 * names with the current product index checked. The page's product listener receives both item
 * picks and Cancel, so it must tell them apart by which: an item index versus BUTTON_NEGATIVE.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.jhlc.JhlcFenHong;

/** Runnable that shows a single-choice product selection dialog. */
public class FenHongProductDialogTask implements Runnable {
    final JhlcFenHong hong;

    public FenHongProductDialogTask(JhlcFenHong h) {
        this.hong = h;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.hong.getContext());
        builder.setTitle("请选择产品");
        builder.setSingleChoiceItems(JhlcFenHong.getProductNames(hong), JhlcFenHong.getProductIndex(hong),
                JhlcFenHong.getProductChoiceListener(hong));
        builder.setNegativeButton("取消", JhlcFenHong.getProductChoiceListener(hong));
        builder.show();
    }
}
