/*
 * Runnable that holds a string table and an int table and hands both to SimpleIndustry.updateTable
 * on the thread that runs it.
 */
package unnamed;

import com.evtanix.android.component.SimpleIndustry;

public class SimpleIndustryUpdateTask implements Runnable {
    final SimpleIndustry industry;
    final int ints[][];
    final String strings[][];

    public SimpleIndustryUpdateTask(SimpleIndustry simpleIndustry,String tableStrings[][],int tableInts[][]){
        industry = simpleIndustry;
        strings = tableStrings;
        ints = tableInts;

    }

    public void run(){
        SimpleIndustry.updateTable(industry, strings, ints);
    }
}
