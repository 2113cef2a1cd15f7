/*
 * Wraps one WindowManager.addView call so it can be posted and run later, for example through a
 * handler; the activity reference is stored but run does not read it.
 */
package unnamed;

import android.view.View;
import android.view.WindowManager;

import com.evtanix.plat.android.LandscapeActivity;

/**
 * Runnable that adds a view to the window manager.
 */
public class AddWindowViewRunnable implements Runnable {

    final LandscapeActivity activity;
    final WindowManager windowManager;
    final View view;
    final WindowManager.LayoutParams layoutParams;

    public AddWindowViewRunnable(LandscapeActivity activity, WindowManager windowManager,
                                  View view, WindowManager.LayoutParams layoutParams) {
        this.activity = activity;
        this.windowManager = windowManager;
        this.view = view;
        this.layoutParams = layoutParams;
    }

    @Override
    public void run() {
        // Adding a view that is already attached throws, so posting this twice for the same view
        // fails on the second run.
        windowManager.addView(view, layoutParams);
    }
}
