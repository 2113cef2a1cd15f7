/*
 * Undoes a failed trade-detail page request on the UI side. It drops pending handler messages of
 * what 2 and resets the page index to the page size. It then ends the pull-to-refresh, toasts the
 * error text and restores the saved list selection.
 */
package unnamed;

import com.evtanix.android.component.Level2TradeDetailComponent;

public class Level2DetailRefreshTask implements Runnable {
    final Level2TradeDetailComponent.TradeDetailRequester requester;
    final String message;

    public Level2DetailRefreshTask(Level2TradeDetailComponent.TradeDetailRequester tradeDetailRequester, String error) {
        this.requester = tradeDetailRequester;
        this.message = error;
    }

    @Override
    public void run() {
        this.requester.component.handler.removeMessages(2);
        Level2TradeDetailComponent.setPageIndex(this.requester.component, Level2TradeDetailComponent.getPageSize(this.requester.component));
        this.requester.component.refreshListView.onRefreshComplete();
        ToastWindow.makeToast(this.requester.component.getContext(), this.message, 2000, 3).show();
        // -1 means no saved position, so the list scroll is left as it is.
        if (Level2TradeDetailComponent.getSelectedPosition(this.requester.component) != -1) {
            this.requester.component.listView.setSelection(Level2TradeDetailComponent.getSelectedPosition(this.requester.component));
        }
    }
}
