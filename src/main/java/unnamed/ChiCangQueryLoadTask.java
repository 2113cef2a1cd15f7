/*
 * Runnable that carries one received StuffCtrlStruct. When run, it hands that message to the
 * query's static handleReceiveData, so the data is handled on whichever thread runs the task.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.android.weituo.component.ggqq.StockOptionChiCangQuery;

public class ChiCangQueryLoadTask implements Runnable{
    final StockOptionChiCangQuery stockoptionccQuery;
    final StuffCtrlStruct message;

    public ChiCangQueryLoadTask(StockOptionChiCangQuery chichangquery , StuffCtrlStruct message ){
        stockoptionccQuery = chichangquery;
        this.message = message  ;
    }

    public final void run(){
        StockOptionChiCangQuery.handleReceiveData(stockoptionccQuery,message);
    }
}
