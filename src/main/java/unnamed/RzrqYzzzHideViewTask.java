/*
 * Sets the transform screen's tip view to GONE, the same effect RzrqYzzzHideViewRunnable has, and
 * likewise needs the UI thread.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqYzzzTransform;

public class RzrqYzzzHideViewTask implements Runnable {

    final RzrqYzzzTransform transform;

    public RzrqYzzzHideViewTask(RzrqYzzzTransform transform) {
        this.transform = transform;
    }

    public void run()
    {
        RzrqYzzzTransform.getTipView(transform).setVisibility(View.GONE);
    }
}
