/*
 * Shows the days count in the occupy-days view and makes that view visible. For example, days "3"
 * gives "实际占款天数：3天".
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.TransactionOld;

public class ShowDaysTask implements Runnable {
    final TransactionOld.OccupyDaysClient counter;
    final String days;

    public ShowDaysTask(TransactionOld.OccupyDaysClient odc, String d) {
        this.counter = odc;
        this.days = d;
    }

    @Override
    public void run() {
        TransactionOld.getOccupyDaysView(counter.transaction).setText("实际占款天数：" + days + "天");
        TransactionOld.getOccupyDaysView(counter.transaction).setVisibility(View.VISIBLE);
    }
}
