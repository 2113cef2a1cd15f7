/*
 * Callback from ZxLikeManager. When the second argument is 1, it copies the manager's likes into
 * the list view. If that list has entries, it gives them to the adapter, hides the empty view,
 * shows the list and refreshes it.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.CollectionListView;

public class CollectionListViewResponseListener implements ZxLikeManager.ResponseCallback {

    final CollectionListView view;

    public CollectionListViewResponseListener(CollectionListView collectionlistview) {
        view = collectionlistview;
    }

    @Override
    public void response(int i, int j) {
        if (j == 1) {
            CollectionListView.setLikes(view, ZxLikeManager.getInstance().getLikes());
            // With null or empty likes the views stay as they were, so an empty view that is
            // already showing stays shown.
            if (CollectionListView.getLikes(view) != null && CollectionListView.getLikes(view).size() != 0) {
                CollectionListView.getAdapter(view).setData(CollectionListView.getLikes(view));
                CollectionListView.getEmptyView(view).setVisibility(View.GONE);
                CollectionListView.getListView(view).setVisibility(View.VISIBLE);
                CollectionListView.getAdapter(view).notifyDataSetChanged();
            }
        }
    }
}
