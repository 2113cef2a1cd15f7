/*
 * Runnable that applies a grid of cell texts and a matching grid of colours to the first page by
 * passing both, with the page, to its static updateTable.
 */
package unnamed;

import com.evtanix.android.weituo.component.ggqq.StockOptionFristPage;

public class FristPageFillTask implements Runnable{
    final StockOptionFristPage fristpage;
    final String[][] values;
    final int[][] colors;
    public FristPageFillTask(StockOptionFristPage page, String[][] valueTable, int[][] colorTable){
        fristpage = page;
        values = valueTable;
        colors = colorTable;
    }

    public final void run(){
        StockOptionFristPage.updateTable(fristpage,values,colors);
    }
}
