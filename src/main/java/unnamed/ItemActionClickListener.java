/*
 * Click listener for a grid cell on DynamicWeiTuoFirstPageTwo that routes the banner item at its
 * position. An unsupported version opens the click URL and shows a resource toast. A supported
 * item with a nonzero frameId opens the click URL, then jumps, requests or sends, depending on
 * bindClickListeners, jumpUrl and actionParam. A supported item with frameId 0 acts only when
 * callbackType is set.
 */
package unnamed;

import com.evtanix.app.event.param.EQParam;
import android.text.TextUtils;
import android.view.View;

import com.evtanix.android.weituo.component.dynamicwt.DynamicWeiTuoFirstPageTwo;
import com.evtanix.middleware.MiddlewareProxy;

public class ItemActionClickListener implements View.OnClickListener {
    private final DynamicWeiTuoFirstPageTwo.GridItemAdapter adapter;
    private final int position;

    public ItemActionClickListener(DynamicWeiTuoFirstPageTwo.GridItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The item is fetched at click time using the position captured when the listener was
        // created.
        BannerItem detail = adapter.getItemAt(position);

        if (DynamicWeiTuoFirstPageTwo.isVersionSupportedFor(adapter.page, detail.version)) {
            if (detail.frameId != 0) {
                DynamicWeiTuoFirstPageTwo.openUrlFor(adapter.page, detail.clickUrl);

                // When bindClickListeners is true, an item without a jumpUrl is routed through the
                // page's own onClick and one with a jumpUrl runs a built action. Otherwise
                // requests are built here.
                if (adapter.page.bindClickListeners()) {
                    if (TextUtils.isEmpty(detail.jumpUrl)) {
                        // The selected index and visible flag are set first so they are in place
                        // when onClick(null) runs; the null means no view is passed.
                        DynamicWeiTuoFirstPageTwo.setSelectedIndex(adapter.page, detail.frameId);
                        DynamicWeiTuoFirstPageTwo.setVisibleFlag(adapter.page, true);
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
            // The click URL is opened even for unsupported versions, before the toast from
            // resource 2131168775 is shown.
            DynamicWeiTuoFirstPageTwo.openUrlFor(adapter.page, detail.clickUrl);
            ToastWindow.makeToast(adapter.page.getContext(), adapter.page.getResources().getString(2131168775), 2000, 3).show();
        }
    }
}
