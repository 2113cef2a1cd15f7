package unnamed;

import com.evtanix.android.weituo.component.WeiTuoBankToStockLayoutQs;

/**
 * Fills the business option list from the server text of control 116, one option a line.
 */
public class OptionChangeTask implements Runnable {

    final WeiTuoBankToStockLayoutQs layout;
    final String text;

    public OptionChangeTask(WeiTuoBankToStockLayoutQs layout, String text) {
        this.layout = layout;
        this.text = text;
    }

    @Override
    public void run() {
        WeiTuoBankToStockLayoutQs.setOptions(layout, text.split("\n"));
    }
}
