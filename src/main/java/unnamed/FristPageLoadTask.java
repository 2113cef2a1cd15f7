/*
 * Runnable that carries one received StuffCtrlStruct. When run, it passes it with the page to the
 * page's static handleReceiveData.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.android.weituo.component.ggqq.StockOptionFristPage;

public class FristPageLoadTask implements Runnable{
    final StockOptionFristPage fristpage;
    final StuffCtrlStruct message;
    public FristPageLoadTask(StockOptionFristPage page , StuffCtrlStruct message ){
        fristpage = page;
        this.message = message;
    }

    public final void run(){
        StockOptionFristPage.handleReceiveData(fristpage,message);
    }
}
