/*
 * Binds a fixed list position to a row click in HXCustomListView and forwards the click to the
 * list's item click listener.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.fenshitab.view.HXCustomListView;

/**
 * Click listener for ListItem
 */
public class ListItemClickListener implements View.OnClickListener {
    final HXCustomListView listView;
    final int position;
    public ListItemClickListener(HXCustomListView listView, int listIndex) {
        this.listView = listView;
        this.position = listIndex;
    }

    @Override
    public void onClick(View v) {
        // The position is fixed at construction; with no listener set, the click is dropped.
        if (HXCustomListView.getOnItemClickListenerOf(listView) != null) {
            HXCustomListView.getOnItemClickListenerOf(listView).onItemClick(v, position);
        }
    }
}
