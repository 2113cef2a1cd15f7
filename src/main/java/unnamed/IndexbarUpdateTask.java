/*
 * Runnable form of the refresh that the handler runs for message 1, for posting to a view or a
 * handler.
 */
package unnamed;

import com.evtanix.android.view.IndexbarLayout;

/** Calls updateGuzhiView(). */
public class IndexbarUpdateTask implements Runnable {
    final IndexbarLayout layout;
    public IndexbarUpdateTask(IndexbarLayout layout) { this.layout = layout; }
    @Override
    public void run() { layout.updateGuzhiView(); }
}
