/*
 * Runnable that carries response text and a StringBuffer for a PositionRiskTipNetWorkClient. When
 * run, it passes both with the client to the page's static showRiskTip; the buffer is shared, not
 * copied.
 */
package unnamed;

public class FristPageInnerTask implements Runnable{
    final com.evtanix.android.weituo.component.ggqq.StockOptionFristPage.PositionRiskTipNetWorkClient frispageinner;
    final String text;
    final StringBuffer buffer;

    public FristPageInnerTask(com.evtanix.android.weituo.component.ggqq.StockOptionFristPage.PositionRiskTipNetWorkClient client, String responseText, StringBuffer responseBuffer){
        frispageinner = client;
        text = responseText;
        buffer = responseBuffer;
    }

    public final void run(){
        com.evtanix.android.weituo.component.ggqq.StockOptionFristPage.showRiskTip(frispageinner,text,buffer);
    }
}
