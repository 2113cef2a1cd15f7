/*
 * Runnable that holds a code, a title and content. When run, it passes them with the list to the
 * list's static showAlertDialog, so the alert is built when the task runs, not when it is made.
 */
package unnamed;

import com.evtanix.android.weituo.component.ggqq.StockOptionChicangList;

public class ChicangListLoadTask implements Runnable{
    final StockOptionChicangList stockoptionccList;
    final int code;
    final String title;
    final String content;

    public ChicangListLoadTask(StockOptionChicangList chicanglist, int code, String title, String content){
        stockoptionccList = chicanglist;
        this.code = code;
        this.title = title;
        this.content = content;
    }

    public final void run(){
        StockOptionChicangList.showAlertDialog(stockoptionccList,code,title,content);
    }
}
