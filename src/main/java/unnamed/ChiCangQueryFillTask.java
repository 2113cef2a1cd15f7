/*
 * Runnable that holds a grid of cell texts and a matching grid of colours. When run, it passes
 * both to the query's static updateTable; neither array is copied.
 */
package unnamed;

import com.evtanix.android.weituo.component.ggqq.StockOptionChiCangQuery;

public class ChiCangQueryFillTask implements Runnable{
    final StockOptionChiCangQuery stockoptionccQuery;
    final String[][] values;
    final int[][] colors;

    public ChiCangQueryFillTask(StockOptionChiCangQuery chichangquery, String[][] values , int[][] colors){
        stockoptionccQuery = chichangquery;
        this.values = values  ;
        this.colors = colors;
    }

    public final void run(){
        StockOptionChiCangQuery.updateTable(stockoptionccQuery,values,colors);
    }
}
