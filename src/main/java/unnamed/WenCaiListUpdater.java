/*
 * Applies a fetched list to the WenCaiXuanGuNodeQS: a null list hides the whole node, and
 * otherwise the adapter receives the items.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.firstpage.qs.WenCaiXuanGuNodeQS;

import java.util.ArrayList;

public class WenCaiListUpdater implements Runnable {
    final WenCaiXuanGuNodeQS owner;
    final ArrayList list;

    public WenCaiListUpdater(WenCaiXuanGuNodeQS qs, ArrayList list) {
        this.owner = qs;
        this.list = list;
    }

    @Override
    public void run() {
        if (this.list == null) {
            this.owner.setVisibility(View.GONE);
        } else {
            WenCaiXuanGuNodeQS.getAdapter(this.owner).setItems(this.list);
            WenCaiXuanGuNodeQS.getAdapter(this.owner).notifyDataSetChanged();
            // Runs after notifyDataSetChanged, so the height is recomputed once the adapter
            // already holds the new items.
            this.owner.setListViewHeightBasedOnChildren(WenCaiXuanGuNodeQS.getListView(this.owner));
        }

    }
}
