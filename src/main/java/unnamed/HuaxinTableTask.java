/*
 * Runnable that passes a captured view, a string table and an index table to the owner's item view
 * update. The arrays are held by reference, so changes made to them before the task runs are seen
 * by the update.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoChichangPersonalCapitalHuaxin;

public class HuaxinTableTask implements Runnable {
    final WeiTuoChichangPersonalCapitalHuaxin owner;
    final View view;
    final String[][] values;
    final int[][] indexes;


    public HuaxinTableTask(WeiTuoChichangPersonalCapitalHuaxin owner, View view, String[][] values, int[][] indexes) {
        this.owner = owner;
        this.view = view;
        this.values = values;
        this.indexes = indexes;
    }

    @Override
    public void run() {
        WeiTuoChichangPersonalCapitalHuaxin.callUpdateItemView(owner, view, values, indexes);
    }
}
