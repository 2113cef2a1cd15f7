package unnamed;

import com.evtanix.android.weituo.component.ggqq.StockOptionFristPage;

/**
 * Runs handleReceiveData for the page with the stored message when the task is run.
 */
public class FristPageLoadTask implements Runnable{
    final StockOptionFristPage fristpage;
    final NetDataMessage message;
    public FristPageLoadTask(StockOptionFristPage page , NetDataMessage message ){
        fristpage = page;
        this.message = message;
    }

    public final void run(){
        StockOptionFristPage.handleReceiveData(fristpage,message);
    }
}
