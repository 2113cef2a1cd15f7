/*
 * Tracks the list's first visible position and calls MessageCenterNew.updateView with that
 * position minus one whenever it changes. The tracked value starts at -1, so the first scroll
 * callback always triggers an update.
 */
package unnamed;

import android.widget.AbsListView;

import com.evtanix.android.component.MessageCenterNew;

public class MessageScrollListener implements AbsListView.OnScrollListener {
    final MessageCenterNew messageCenter;
    int lastFirstVisible;

    public MessageScrollListener(MessageCenterNew messageCenterNew) {
        this.messageCenter = messageCenterNew;
        this.lastFirstVisible = -1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Together the branches fire on any change. With last 3 and first 5, it updates with 4. If
        // first stays 5, nothing happens. A first of 0 passes -1.
        if (this.lastFirstVisible > firstVisibleItem) {
            this.lastFirstVisible = firstVisibleItem;
            MessageCenterNew.updateView(this.messageCenter, firstVisibleItem - 1);
        } else if (this.lastFirstVisible == -1 || this.lastFirstVisible < firstVisibleItem) {
            this.lastFirstVisible = firstVisibleItem;
            MessageCenterNew.updateView(this.messageCenter, firstVisibleItem - 1);
        }
    }
}
