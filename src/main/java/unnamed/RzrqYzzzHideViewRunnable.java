/*
 * Sets the transform screen's tip view to GONE, which also removes it from layout; as a view
 * update it must run on the UI thread.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqYzzzTransform;

public class RzrqYzzzHideViewRunnable implements Runnable {

    final RzrqYzzzTransform transform;

    public RzrqYzzzHideViewRunnable(RzrqYzzzTransform transform) {
        this.transform = transform;
    }

    public void run()
    {
        RzrqYzzzTransform.getTipView(transform).setVisibility(View.GONE);
    }
}
