package unnamed;

import com.evtanix.android.weituo.component.ggqq.StockOptionChiCangQuery;

/**
 * Hands a received network message to the query's handler when the task is run.
 */
public class ChiCangQueryLoadTask implements Runnable{
    final StockOptionChiCangQuery stockoptionccQuery;
    final NetDataMessage message;

    public ChiCangQueryLoadTask(StockOptionChiCangQuery chichangquery , NetDataMessage message ){
        stockoptionccQuery = chichangquery;
        this.message = message  ;
    }

    public final void run(){
        StockOptionChiCangQuery.handleReceiveData(stockoptionccQuery,message);
    }
}
