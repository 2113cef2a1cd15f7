/*
 * Runnable that holds a string table and an int table and passes both to StockBottom.updateTable
 * when run.
 */
package unnamed;

import com.evtanix.android.component.StockBottom;

public class StockBottomUpdateTask
    implements Runnable
{

    final StockBottom bottom;
    final int headers[][];
    final String strings[][];

    public StockBottomUpdateTask(StockBottom stockBottom, String tableStrings[][], int tableInts[][]){
        bottom = stockBottom;
        strings = tableStrings;
        headers = tableInts;
    }

    public void run(){
        StockBottom.updateTable(bottom, strings, headers);
    }
}
