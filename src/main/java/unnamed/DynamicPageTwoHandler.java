/*
 * Handler that applies background results to a DynamicWeiTuoFirstPageTwo, dispatching on msg.what.
 * Code 10001 updates the getGuoZhaiView view from a quote model. Code 2 fills the list adapter and
 * resizes the list. Code 3 fills the grid adapter and restarts or stops the page's request timer.
 * Code 4 shows the new-stock count. Null messages and other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.hangqing.HQDataModel;
import com.evtanix.android.weituo.component.dynamicwt.DynamicWeiTuoFirstPageTwo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DynamicPageTwoHandler extends Handler {
    private final DynamicWeiTuoFirstPageTwo page;

    public DynamicPageTwoHandler(DynamicWeiTuoFirstPageTwo page) {
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) return;

        switch (msg.what) {
            case 10001:
                // Only an HQDataModel payload is applied, and only while the page has that view;
                // otherwise the message is silently dropped.
                if (msg.obj instanceof HQDataModel) {
                    if (DynamicWeiTuoFirstPageTwo.getGuoZhaiView(page) != null) {
                        page.updateGuoZhaiView((HQDataModel) msg.obj);
                    }
                }
                return;
            case 2:
                // A non-list payload leaves the adapter items unchanged, but the adapter is still
                // notified and the list height recalculated.
                if (msg.obj instanceof ArrayList) {
                    DynamicWeiTuoFirstPageTwo.getListAdapter(page).setItems((ArrayList<BannerItem>) msg.obj);
                }
                DynamicWeiTuoFirstPageTwo.getListAdapter(page).notifyDataSetChanged();
                page.setListViewHeightBasedOnChildren(DynamicWeiTuoFirstPageTwo.getListView(page));
                return;
            case 3:
                if (msg.obj instanceof ArrayList) {
                    ArrayList details = (ArrayList) msg.obj;
                    // Scans for an item with frameId 4625. The first match sets the page's loading
                    // flag and stops the scan. No item here clears the flag.
                    for (Iterator it = details.iterator(); it.hasNext(); ) {
                        BannerItem detail = (BannerItem) it.next();
                        if (detail.frameId == 4625) {
                            DynamicWeiTuoFirstPageTwo.setLoading(page, true);
                            break;
                        }
                    }
                    DynamicWeiTuoFirstPageTwo.getGridAdapter(page).setItems(details);
                }
                // Loading and logged in: the timer is stopped and started again with false.
                // Loading but logged out: the timer is left alone. Not loading: the timer is
                // stopped.
                if (DynamicWeiTuoFirstPageTwo.isLoading(page)) {
                    if (DynamicWeiTuoFirstPageTwo.isInLoginState(page)) {
                        DynamicWeiTuoFirstPageTwo.stopRequestTimerFor(page);
                        DynamicWeiTuoFirstPageTwo.startRequestTimerFor(page, false);
                    }
                } else {
                    DynamicWeiTuoFirstPageTwo.stopRequestTimerFor(page);
                }
                DynamicWeiTuoFirstPageTwo.getGridAdapter(page).notifyDataSetChanged();
                break;
            case 4:
                // Any payload that is not a List is passed on as null.
                List newStocks = (msg.obj instanceof List) ? (List) msg.obj : null;
                DynamicWeiTuoFirstPageTwo.showNewStockCountFor(page, newStocks);
                return;
            default:
                return;
        }
    }
}
