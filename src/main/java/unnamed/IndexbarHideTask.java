/*
 * Runnable that calls the layout's backGround() first and then hides the layout with GONE, so it
 * no longer takes up space.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.view.IndexbarLayout;

/** Calls backGround() and sets GONE. */
public class IndexbarHideTask implements Runnable {
    final IndexbarLayout layout;
    public IndexbarHideTask(IndexbarLayout layout) { this.layout = layout; }
    @Override
    public void run() {
        layout.backGround();
        layout.setVisibility(View.GONE);
    }
}
