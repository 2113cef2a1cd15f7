/*
 * Request handler for the new-stock apply page. request first sets the page's flag to 20434, or to
 * 20454 when the page reports an rzrq account, and then sends request 3846 with the page's check
 * request id and a control string. receive passes the id and content of each text reply to the
 * page through a result runnable it posts there.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.component.xgsgnew.WeituoStockApply;
import com.evtanix.middleware.MiddlewareProxy;

public class XgsgnewApplyCheckTask extends RequestHandler {
    final WeituoStockApply apply;

    public XgsgnewApplyCheckTask(WeituoStockApply apply2) {
        this.apply = apply2;
    }

    @Override
    public void request() {
        // The default value is written first and only rzrq accounts overwrite it, so the flag
        // always holds one of the two values.
        WeituoStockApply.setRzrqFlag(this.apply, 20434);
        
        if (WeituoStockApply.isRzrqAccount(this.apply)) {
            WeituoStockApply.setRzrqFlag(this.apply, 20454);
        }
        // The control string sets one control, id 36641, to value 1 under reqctrl 2001.
        MiddlewareProxy.request(3846, WeituoStockApply.getCheckRequestId(this.apply), getHandler(),
                "reqctrl=" + 2001 + "\n" + "ctrlcount=1\n" + "ctrlid_0=36641\n" + "ctrlvalue_0=1");
    }

    @Override
    public void receive(StuffBaseStruct message) {
        // Replies that are not text structs are dropped with no callback.
        if (message instanceof StuffTextStruct) {
            StuffTextStruct c = (StuffTextStruct) message;
            String msg = c.getContent();
            int code = c.getId();
            this.apply.post(new ApplyCheckResultRunnable(this, code, msg));
        }
    }
}
