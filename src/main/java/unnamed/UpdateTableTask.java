package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoChichangPersonalCapital;

/**
 * Runnable that hands the captured view, rows and index table to the owner's updateStockRows when
 * run.
 */
public class UpdateTableTask implements Runnable {
    final WeiTuoChichangPersonalCapital owner;
    final View view;
    final String[][] rows;
    final int[][] indexes;

    public UpdateTableTask(WeiTuoChichangPersonalCapital owner, View view, String[][] rows, int[][] indexes) {
        this.owner = owner;
        this.view = view;
        this.rows = rows;
        this.indexes = indexes;
    }

    @Override
    public void run() {
        WeiTuoChichangPersonalCapital.updateStockRows(owner, view, rows, indexes);
    }
}
