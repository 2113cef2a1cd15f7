/*
 * Runnable that clears the pop view's children before building the item for the stored index, so
 * items are not added twice.
 */
package unnamed;

import com.evtanix.android.view.KlineToolBarPopView;

/** Calls removeAllViews() and onInitItem(). */
public class KlineToolBarInitTask implements Runnable {
    final KlineToolBarPopView view;
    final int index;
    public KlineToolBarInitTask(KlineToolBarPopView v, int idx) { this.view = v; this.index = idx; }
    @Override
    public void run() { view.removeAllViews(); view.onInitItem(index); }
}
