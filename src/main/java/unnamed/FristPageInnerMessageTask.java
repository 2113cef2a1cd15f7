/*
 * Runnable that shows an alert with the given title and content on the page that owns the given
 * network client. It finds that page through getPage only when it runs, then calls the page's
 * static showAlertDialog.
 */
package unnamed;

import com.evtanix.android.weituo.component.ggqq.StockOptionFristPage;

public class FristPageInnerMessageTask implements Runnable{
    final com.evtanix.android.weituo.component.ggqq.StockOptionFristPage.PositionRiskTipNetWorkClient frispageinner;
    final String title;
    final String content;

    public FristPageInnerMessageTask(com.evtanix.android.weituo.component.ggqq.StockOptionFristPage.PositionRiskTipNetWorkClient client, String dialogTitle , String dialogContent ){
        frispageinner = client;
        title = dialogTitle  ;
        content = dialogContent;
    }

    public final void run(){
        StockOptionFristPage.showAlertDialog(frispageinner.getPage(),title,content);
    }
}
