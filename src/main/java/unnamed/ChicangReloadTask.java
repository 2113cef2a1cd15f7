/*
 * Deferred reset of a WeiTuoChicangPage when two values differ. It calls
 * requestStopRealTimeData(2250), clears the data list and reinitialises the page data view.
 */
package unnamed;

import android.text.TextUtils;

import com.evtanix.android.weituo.component.WeiTuoChicangPage;
import com.evtanix.middleware.MiddlewareProxy;

public class ChicangReloadTask implements Runnable {
    final WeiTuoChicangPage page;
    final String oldValue;
    final String newValue;

    public ChicangReloadTask(WeiTuoChicangPage page, String oldValue, String newValue) {
        this.page = page;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public void run() {
        // TextUtils.equals treats two nulls as equal, so null to null is a no-op, while null to a
        // non-null value triggers the reset.
        if (!TextUtils.equals(this.oldValue, this.newValue)) {
            MiddlewareProxy.requestStopRealTimeData(2250);
            WeiTuoChicangPage.getDataList(this.page).clearData();
            WeiTuoChicangPage.getPageDataView(this.page).reInitView();
        }
    }
}
