package unnamed;

import com.evtanix.android.weituo.component.dynamicwt.DynamicWeiTuoFirstPage;

class PostRefreshTask implements Runnable {

    final BitmapLoadCallback2 task;

    PostRefreshTask(BitmapLoadCallback2 task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Message 2 carries no list, so the page only notifies and resizes its existing list.
        DynamicWeiTuoFirstPage.getHandler(task.page).sendEmptyMessage(2);
    }
}
