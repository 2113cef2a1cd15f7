/*
 * Posted by NewEntryBitmapCallback once all images are cached; it calls NewEntryNode's load-images
 * step and then its refresh-images step, in that order.
 */
package unnamed;

import com.evtanix.android.component.firstpage.NewEntryNode;

/**
 * Runnable post on NewEntryNode
 */
class NewEntryPostRunnable implements Runnable{
    final NewEntryBitmapCallback runnable;
    NewEntryPostRunnable(NewEntryBitmapCallback runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        NewEntryNode.callLoadImages(runnable.node);
        NewEntryNode.callRefreshImages(runnable.node);
    }
}
