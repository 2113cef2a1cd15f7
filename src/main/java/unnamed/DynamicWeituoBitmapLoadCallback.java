/*
 * Each finished image download checks whether all images in the list are now cached, and only then
 * asks the page to refresh.
 */
package unnamed;

import com.evtanix.android.weituo.component.dynamicwt.DynamicWeiTuoFirstPage;

import java.util.ArrayList;

public class DynamicWeituoBitmapLoadCallback implements FirstPageImageLoader.DownloadCallback {

    final DynamicWeiTuoFirstPage page;
    final ArrayList list;

    public DynamicWeituoBitmapLoadCallback(DynamicWeiTuoFirstPage page, ArrayList list) {
        this.page = page;
        this.list = list;
    }

    @Override
    public void onBitmapDownloadComplete() {
        if (DynamicWeiTuoFirstPage.checkAllImagesCached(page, list)) {
            // The refresh is posted to the page rather than run inside this callback.
            page.post(new PostRefreshTask(this));
        }
    }
}
