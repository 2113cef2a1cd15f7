/*
 * Fetches the Rzrq new-stock list for apply and passes each table reply both to apply directly
 * and, through a posted UpdateStockListRunnable, to the Rzrq model and view.
 */
package unnamed;

import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.component.xgsgnew.WeituoStockApply;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

public class RzrqStockListTask extends RequestHandler {
    final WeituoStockApply apply;

    public RzrqStockListTask(WeituoStockApply apply2) {
        this.apply = apply2;
    }

    @Override
    public void request() {
        // Nothing is sent unless the Rzrq model reports that it needs a request, and the request
        // is buffered with addRequestToBuffer rather than sent with request.
        if (WeituoStockApply.getRzrqModel(this.apply).isNeedRequst()) {
            RequestParam p = RequestParamFactory.create();
            if (WeituoStockApply.isRzrqAccount(this.apply)) {
                p.putCtrl(2016, "rzrq");
            }
            
            if (WeituoStockApply.isCreditChecked(this.apply)) {
                p.putCtrl(2017, "1");
            }

            MiddlewareProxy.addRequestToBuffer(3846, 20437, allocateId(), p.build());
        }
    }

    @Override
    public void receive(StuffBaseStruct message) {
        if (message instanceof StuffTableStruct) {
            StuffTableStruct stuffTableStruct = (StuffTableStruct) message;
            // handleNewStockList runs on the receiving thread before the posted update parses the
            // same struct.
            this.apply.handleNewStockList(stuffTableStruct);
            this.apply.post(new UpdateStockListRunnable(this, stuffTableStruct));
        }
    }
}
