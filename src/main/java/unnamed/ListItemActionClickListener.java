/*
 * Click listener for a list row on DynamicWeiTuoFirstPageTwo, with the same routing as the grid
 * listener but setting the current index and pending flag instead. An unsupported version opens
 * the click URL and shows a resource toast. A supported item with a nonzero frameId opens the
 * click URL and then jumps, requests or sends. A supported item with frameId 0 only calls back
 * when callbackType is set.
 */
package unnamed;

import com.evtanix.app.event.param.EQParam;
import android.text.TextUtils;
import android.view.View;

import com.evtanix.android.weituo.component.dynamicwt.DynamicWeiTuoFirstPageTwo;
import com.evtanix.middleware.MiddlewareProxy;

public class ListItemActionClickListener implements View.OnClickListener {
    private final DynamicWeiTuoFirstPageTwo.ListItemAdapter adapter;
    private final int position;

    public ListItemActionClickListener(DynamicWeiTuoFirstPageTwo.ListItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The row is fetched from the adapter at click time using the position bound at
        // construction.
        BannerItem detail = adapter.getItemAt(position);

        if (DynamicWeiTuoFirstPageTwo.isVersionSupportedFor(adapter.page, detail.version)) {
            if (detail.frameId != 0) {
                DynamicWeiTuoFirstPageTwo.openUrlFor(adapter.page, detail.clickUrl);
                // If bindClickListeners is true, an empty jumpUrl goes through the page's onClick
                // and a set one executes a built action. If false, the page builds or sends a
                // request below.
                if (adapter.page.bindClickListeners()) {
                    if (TextUtils.isEmpty(detail.jumpUrl)) {
                        // The current index and pending flag must be set before onClick(null),
                        // which receives no view.
                        DynamicWeiTuoFirstPageTwo.setCurrentIndex(adapter.page, detail.frameId);
                        DynamicWeiTuoFirstPageTwo.setPendingFlag(adapter.page, true);
                        adapter.page.onClick(null);
                    } else {
                        MiddlewareProxy.executorAction(DynamicWeiTuoFirstPageTwo.buildStockRequestFor(adapter.page, detail));
                    }
                } else if (TextUtils.isEmpty(detail.jumpUrl)) {
                    adapter.page.buildRequest(detail.frameId);
                } else if (!TextUtils.isEmpty(detail.actionParam)) {
                    MiddlewareProxy.executorAction(DynamicWeiTuoFirstPageTwo.buildStockRequestFor(adapter.page, detail));
                } else {
                    adapter.page.sendRequest(new EQParam(53, DynamicWeiTuoFirstPageTwo.buildStockRequestFor(adapter.page, detail)));
                }
            } else if (!TextUtils.isEmpty(detail.callbackType)) {
                DynamicWeiTuoFirstPageTwo.openUrlFor(adapter.page, detail.clickUrl);
                ZxsckhNavigator.getInstance().onCallback(detail.callbackType, detail.jumpUrl);
            }
        } else {
            // For unsupported versions the click URL is still opened, and then the toast from
            // resource 2131168775 is shown for 2000.
            DynamicWeiTuoFirstPageTwo.openUrlFor(adapter.page, detail.clickUrl);
            ToastWindow.makeToast(adapter.page.getContext(), adapter.page.getResources().getString(2131168775), 2000, 3).show();
        }
    }
}
