/*
 * Requests HS limits for an HS account and copies them into apply's model, then posts a runnable
 * that shows or hides the HS limit view. request() sends nothing for other accounts. receive()
 * resets both limits to 0 before reading rows, so values from an earlier reply never survive a new
 * one, then sets the Sh or Sz limit per row by matching the exchange text.
 */
package unnamed;

import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.component.xgsgnew.WeituoStockApply;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

public class StockApplyLimitTask extends RequestHandler {

    final WeituoStockApply apply;

    public StockApplyLimitTask(WeituoStockApply apply2) {
        this.apply = apply2;
    }

    @Override
    public void request() {
        
    	if (WeituoStockApply.isHsAccount(this.apply)) {
            StringBuffer sb = new StringBuffer();

            // The raw control text reads ctrlcount=2, then ctrlid_0=36694 with ctrlvalue_0=0 and
            // ctrlid_1=36695 with ctrlvalue_1=20, lines joined by newlines.
            sb.append("ctrlcount=2\n")
                    .append("ctrlid_0=").append(36694).append("\n")
                    .append("ctrlvalue_0=").append(0).append("\n")
                    .append("ctrlid_1=").append(36695).append("\n")
                    .append("ctrlvalue_1=").append(20);

            // The Rzrq flag 20035 overwrites 20435, and both are set before getHsRequestId is read
            // for the request.
            WeituoStockApply.setHsFlag(this.apply,20435);

            if (WeituoStockApply.isRzrqAccount(this.apply)) {
                WeituoStockApply.setHsFlag(this.apply, 20035);
            }

            MiddlewareProxy.request(3846, WeituoStockApply.getHsRequestId(this.apply), allocateId(), sb.toString());
        }
    }

    @Override
    public void receive(StuffBaseStruct message) {
        if (message instanceof StuffTableStruct) {
            StuffTableStruct stuff = (StuffTableStruct) message;
            int row = stuff.getRow();
            // A reply without a table head is dropped with no view change; a negative row count
            // hides the limit view.
            if (stuff.getTableHead() != null) {
                if (row < 0) {
                    this.apply.post(new HideHsLimitRunnable(this));
                } else {
                    String[] exchangeIds = stuff.getData(2171);
                    String[] limits = stuff.getData(2121);
                    WeituoStockApply.getModel(this.apply).setShLimit(0);
                    WeituoStockApply.getModel(this.apply).setSzLimit(0);
                    // If either column is missing the loop stops at once, yet the view is still
                    // shown with both limits at 0; with several rows for one exchange the last row
                    // wins.
                    for (int i = 0; i < row; i++) {
                        if (exchangeIds == null || limits == null) {
                            break;
                        }
                        int value;
                        if (exchangeIds[i].contains("上") || exchangeIds[i].contains("沪")) {
                            try {
                                // A limit that fails to parse, such as an empty string, counts as
                                // 0.
                                value = Integer.parseInt(limits[i]);
                            } catch (Exception e) {
                                value = 0;
                            }
                            WeituoStockApply.getModel(this.apply).setShLimit(value);
                        } else if (exchangeIds[i].contains("深")) {
                            try {
                                value = Integer.parseInt(limits[i]);
                            } catch (Exception e2) {
                                value = 0;
                            }
                            WeituoStockApply.getModel(this.apply).setSzLimit(value);
                        }
                    }
                    this.apply.post(new ShowHsLimitRunnable(this));
                }
            }
        }
    }
}
