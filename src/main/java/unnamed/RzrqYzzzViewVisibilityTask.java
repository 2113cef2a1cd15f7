/*
 * Applies a visibility value captured at construction, such as View.VISIBLE or View.GONE, to the
 * view captured with it, so a caller can defer the change through a handler.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqYzzzTransform;

public class RzrqYzzzViewVisibilityTask implements Runnable {

    final RzrqYzzzTransform transform;
    final View view;
    final int visibility;

    public RzrqYzzzViewVisibilityTask(RzrqYzzzTransform transform, View view, int i) {
        this.transform = transform;
        this.view = view;
        visibility = i;
    }

    public void run()
    {
        view.setVisibility(visibility);
    }
}
