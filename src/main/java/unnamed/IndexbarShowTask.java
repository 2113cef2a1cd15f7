/*
 * Runnable that sends a middleware request tagged with the layout's instance id and then makes the
 * layout visible, so the request goes out before the layout appears.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.view.IndexbarLayout;
import com.evtanix.middleware.MiddlewareProxy;

/** Sends a request and shows the layout. */
public class IndexbarShowTask implements Runnable {
    final IndexbarLayout layout;
    public IndexbarShowTask(IndexbarLayout layout) { this.layout = layout; }
    @Override
    public void run() {
        MiddlewareProxy.request(2312, 1201, layout.getInstanceId(), "");
        layout.setVisibility(View.VISIBLE);
    }
}
