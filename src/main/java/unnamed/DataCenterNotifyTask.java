/*
 * Tells the adapter of the view held by the given DataCenterRefreshListener that its data changed,
 * so the list redraws; that listener posts this task.
 */
package unnamed;

import com.evtanix.android.component.firstpage.qs.DataCenterNodeQS;

/**
 * 重绘页面的task
 */
class DataCenterNotifyTask implements Runnable {

    /**
     * 下载图片的listener
     */
    final DataCenterRefreshListener listener;

    /**
     * @param listener
     */
    DataCenterNotifyTask(DataCenterRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        DataCenterNodeQS.getAdapter(listener.qs).notifyDataSetChanged();
    }
}
