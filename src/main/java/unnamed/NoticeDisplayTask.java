/*
 * Runnable that carries the reply struct and the layout to wherever it runs, then hands both to
 * the layout's static showTransferConfirm, so the confirmation is built from that reply's data.
 */
package unnamed;

import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.component.WeiTuoBankToStockLayoutQs;

/**
 * Reply 3014 asks the user to confirm the bank-to-securities transfer.
 */
public class NoticeDisplayTask implements Runnable {

    final WeiTuoBankToStockLayoutQs layout;
    final StuffBaseStruct data;

    public NoticeDisplayTask(WeiTuoBankToStockLayoutQs layout, StuffBaseStruct data) {
        this.layout = layout;
        this.data = data;
    }

    @Override
    public void run() {
        WeiTuoBankToStockLayoutQs.showTransferConfirm(layout, data);
    }
}
