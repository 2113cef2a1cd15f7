/*
 * Sends empty message 2 to the page's handler. In DynamicPageHandler that refreshes the list
 * adapter and recomputes the list height.
 */
package unnamed;

import com.evtanix.android.weituo.component.dynamicwt.DynamicWeiTuoFirstPage;

class PostRefreshTask implements Runnable {

    final DynamicWeituoBitmapLoadCallback task;

    PostRefreshTask(DynamicWeituoBitmapLoadCallback task) {
        this.task = task;
    }

    @Override
    public void run() {
        DynamicWeiTuoFirstPage.getHandler(task.page).sendEmptyMessage(2);
    }
}
