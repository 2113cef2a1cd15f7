package unnamed;

import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.weituo.component.WeiTuoBankToStockLayoutQs;

/**
 * Sends the bank-to-securities submit under its own instance id and hands the replies back to the
 * page, which handles them as its own.
 */
public class BankToStockQsRequestCallback extends BaseStuffPage {

    final WeiTuoBankToStockLayoutQs layout;

    public BankToStockQsRequestCallback(WeiTuoBankToStockLayoutQs layout) {
        this.layout = layout;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onCtrlData(StuffCtrlStruct ctrlDataReply) {
        layout.receive(ctrlDataReply);
    }

    @Override
    public void onError(StuffTextStruct errorResponse) {
        layout.receive(errorResponse);
    }
}
