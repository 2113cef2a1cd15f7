/*
 * Runnable that shows an alert on the first page with a stored title and content, passing them to
 * the page's static showAlertDialog when run.
 */
package unnamed;

import com.evtanix.android.weituo.component.ggqq.StockOptionFristPage;

public class FristPageShowTask implements Runnable{
    final StockOptionFristPage fristpage;
    final String title;
    final String content;

    public FristPageShowTask(StockOptionFristPage page, String title, String content){
        fristpage = page;
        this.title = title  ;
        this.content = content;
    }

    public final void run(){
        StockOptionFristPage.showAlertDialog(fristpage,title,content);
    }
}
