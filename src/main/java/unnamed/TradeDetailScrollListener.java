/*
 * A one-shot scroll listener: when the list's scrolling becomes idle, it selects the stored
 * position and then unregisters itself. The selection is therefore applied once, after the scroll
 * ends, and later idle states do not move the list. Scroll progress callbacks are ignored.
 */
package unnamed;

import android.widget.AbsListView;

import com.evtanix.android.component.Level2TradeDetailComponent;

public class TradeDetailScrollListener implements AbsListView.OnScrollListener {

    final Level2TradeDetailComponent component;
    final int position;

    public TradeDetailScrollListener(Level2TradeDetailComponent component, int position) {
        this.component = component;
        this.position = position;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When scrolling goes idle, set selection and remove listener
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            component.listView.setSelection(position);
            component.listView.setOnScrollListener(null);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // no-op
    }
}
