package unnamed;

import com.evtanix.android.weituo.component.WeiTuoBankToStockLayoutQs;

/**
 * Shows the hint line of control 104 in the tip view.
 */
public class HintDisplayTask implements Runnable {

    final WeiTuoBankToStockLayoutQs layout;
    final String text;

    public HintDisplayTask(WeiTuoBankToStockLayoutQs layout, String text) {
        this.layout = layout;
        this.text = text;
    }

    @Override
    public void run() {
        WeiTuoBankToStockLayoutQs.getTipText(layout).setText(text);
    }
}
