/*
 * Hands a prepared item list to the view's adapter and then tells the adapter its data changed, so
 * the list is rebuilt on whichever thread runs the task.
 */
package unnamed;

import com.evtanix.android.component.firstpage.qs.GoldAdviserNodeQS;

import java.util.ArrayList;

public class AdviserListUpdateTask implements Runnable {

    final GoldAdviserNodeQS adviserView;
    final ArrayList items;

    public AdviserListUpdateTask(GoldAdviserNodeQS view, ArrayList items) {
        this.adviserView = view;
        this.items = items;
    }

    @Override
    public void run() {
        GoldAdviserNodeQS.adapterOf(adviserView).setItems(items);
        GoldAdviserNodeQS.adapterOf(adviserView).notifyDataSetChanged();
    }

}
